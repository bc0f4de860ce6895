/*
 * Starts ProductList for a result from the sales return template edit screen. Request code 3 is
 * the same one the creation screen uses.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.ixsalia.product.ProductList;

final class SaleReturnTemplateEditProductClickListener implements View.OnClickListener {

	final SaleReturn_Template_Edit activity;

	SaleReturnTemplateEditProductClickListener(
			SaleReturn_Template_Edit saleReturn_Template_Edit) {
		this.activity = saleReturn_Template_Edit;
	}

	@Override
	public final void onClick(View v) {
		Intent listIntent = new Intent();
		listIntent.setClass(this.activity, ProductList.class);
		this.activity.startActivityForResult(listIntent, 3);
	}
}
