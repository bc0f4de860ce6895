/*
 * Opens the barcode scanning screen from the quick sales input activity. It logs an analytics
 * event first and asks for a result back.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.google.zxing.client.android.CaptureActivity;

final class QuickInputScanClickListener implements View.OnClickListener {

	final Sales_new_quick_input activity;

	QuickInputScanClickListener(Sales_new_quick_input sales_new_quick_input) {
		this.activity = sales_new_quick_input;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(this.activity, "ixsalia_android_quick_sales_click_scan");
		final Intent openCameraIntent = new Intent();
		openCameraIntent.setClass(this.activity, CaptureActivity.class);
		// Request code 0 comes back to the activity's onActivityResult together with the scan
		// result.
		this.activity.startActivityForResult(openCameraIntent, 0);
	}
}
