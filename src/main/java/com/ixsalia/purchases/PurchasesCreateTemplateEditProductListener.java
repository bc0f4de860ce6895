/*
 * Opens the product list from the template edit screen and expects the chosen product back as an
 * activity result under request code 3.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;

import com.ixsalia.product.ProductList;

final class PurchasesCreateTemplateEditProductListener implements View.OnClickListener{
	
	final private Purchases_Create_Template_Edit caller;
	
	public PurchasesCreateTemplateEditProductListener(Purchases_Create_Template_Edit caller) {
		this.caller = caller;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(caller, ProductList.class);
		caller.startActivityForResult(intent, 3);
	}
}
