/*
 * Opens ProductList so a product can be chosen for Purchases_create. The pick comes back through
 * onActivityResult under request code 3.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;

import com.ixsalia.product.ProductList;

final class PurchaseCreateProductListListener implements View.OnClickListener {
    final Purchases_create purchasesCreate;

    PurchaseCreateProductListListener(Purchases_create purchases_create) {
        purchasesCreate = purchases_create;
    }

    public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(purchasesCreate, ProductList.class);
		purchasesCreate.startActivityForResult(intent, 3);
	}
}
