/*
 * Starts the ZXing barcode capture screen for the item barcode; the scan result returns to
 * SalesCreate's onActivityResult under request code 0.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.google.zxing.client.android.CaptureActivity;

/**
 * 扫码识别货号的监听事件.
 */
final class ScanClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    ScanClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {
    	MobclickAgent.onEvent(salesCreate,"ixsalia_android_sales_click_item_scan");
        Intent i = new Intent();
        i.setClass(salesCreate, CaptureActivity.class);
        salesCreate.startActivityForResult(i, 0);
    }
}
