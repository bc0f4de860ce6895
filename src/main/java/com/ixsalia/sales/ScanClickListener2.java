/*
 * Logs an analytics event and launches the ZXing barcode capture screen with request code 0, so
 * the activity's result callback can tell the scan result apart from the other screens it starts.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.google.zxing.client.android.CaptureActivity;

final class ScanClickListener2 implements View.OnClickListener {
	final Sales_new salesActivity;

	ScanClickListener2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_item_scan");
		Intent intent = new Intent();
		intent.setClass(salesActivity, CaptureActivity.class);
		salesActivity.startActivityForResult(intent, 0);
	}
}
