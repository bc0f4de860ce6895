/*
 * Opens the full product type list for a result with request code 1, so the editor stays open and
 * receives the chosen type in its result handler.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.ixsalia.producttype.AllTypeList;

final class ProductOperationTypeClickListener implements View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationTypeClickListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		Intent singleIntent = new Intent();
		singleIntent.setClass(activity, AllTypeList.class);
		activity.startActivityForResult(singleIntent, 1);
	}
}
