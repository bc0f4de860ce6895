/*
 * Save button for the product editor: a nonzero static productId means an existing product, so it
 * is updated; zero means a new product is inserted and the product list is asked to refresh.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductOperationCreateListener implements View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationCreateListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity, "ixsalia_android_product_list_click_create");
		if (productOperationActivity.productId != 0) {
			activity.submitProductUpdate();
		} else {
			activity.submitNewProduct();
			productList.requestRefresh();
		}
	}
}
