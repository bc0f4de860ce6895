/*
 * Starts the barcode scanning screen for a result.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

final class ProductOperationScanListener implements View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationScanListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		// 启动新的Activity 扫描Barcode
		Intent camIntent = new Intent();
		camIntent.setClass(activity, CaptureActivity.class);
		// Request code 0 separates this result from those started with codes 1 and 2 by the type
		// and unit buttons.
		activity.startActivityForResult(camIntent, 0);
	}
}
