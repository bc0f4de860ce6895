/*
 * Opens the product list from the template create screen and asks for the chosen product back
 * under request code 3.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;

import com.ixsalia.product.ProductList;

final class PurchasesCreateTemplateProductListener implements View.OnClickListener{
	
	final private Purchases_Create_Template_Create caller;
	
	public PurchasesCreateTemplateProductListener(Purchases_Create_Template_Create caller) {
		this.caller = caller;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(caller, ProductList.class);
		caller.startActivityForResult(intent, 3);
	}
}
