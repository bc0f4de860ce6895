/*
 * Opens ProductList from the quick-input purchase screen for a result. Request code 3 tells
 * Purchases_create_quick_input's onActivityResult which pick came back.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;

import com.ixsalia.product.ProductList;

final class PurchaseQuickInputProductListListener implements View.OnClickListener {
    final Purchases_create_quick_input purchasesCreateQuickInput;

    PurchaseQuickInputProductListListener(Purchases_create_quick_input purchases_create_quick_input) {
        purchasesCreateQuickInput = purchases_create_quick_input;
    }

    public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(purchasesCreateQuickInput, ProductList.class);
		purchasesCreateQuickInput.startActivityForResult(intent, 3);
	}
}
