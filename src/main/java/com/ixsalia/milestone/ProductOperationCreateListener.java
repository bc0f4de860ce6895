package com.ixsalia.milestone;

import android.view.View;

import com.analytics.tracker.EventTracker;

final class ProductOperationCreateListener implements View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationCreateListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		EventTracker.track(activity, "ixsalia_android_product_list_click_create");
		// A nonzero static productId means an existing product is updated. Zero means a new one is
		// added, and then the list is reset.
		if (productOperationActivity.productId != 0) {
			productOperationActivity.updateProduct(activity);
		} else {
			productOperationActivity.addProduct(activity);
			productList.resetList();
		}
	}
}
