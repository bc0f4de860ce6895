/*
 * Return button for the product editor: it logs an analytics click event for the create screen,
 * then finishes the activity without saving anything.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductOperationReturnListener implements View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationReturnListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity, "ixsalia_android_product_create_click_return");
		activity.finish();
	}
}
