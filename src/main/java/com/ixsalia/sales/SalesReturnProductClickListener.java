/*
 * Product button on the sale return screen. It opens the product list and waits for a result.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.ixsalia.product.ProductList;

final class SalesReturnProductClickListener implements View.OnClickListener {

	final SalesReturn_create activity;

	SalesReturnProductClickListener(SalesReturn_create activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ProductList.class);
		// The chosen product comes back through the activity's onActivityResult with request code
		// 3.
		activity.startActivityForResult(intent, 3);
	}
}
