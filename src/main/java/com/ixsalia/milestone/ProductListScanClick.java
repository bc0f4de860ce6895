/*
 * Scan button of the product list. It opens the zxing CaptureActivity with startActivityForResult
 * and request code 0, so the scan outcome comes back to the product list's result callback rather
 * than to this listener.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

final class ProductListScanClick implements View.OnClickListener {
    final productList activity;

    ProductListScanClick(productList productListActivity) {
        this.activity = productListActivity;
    }

    @Override
    public void onClick(View v) {
        //调用zxing模块来实现扫描器的功能
        Intent intent = new Intent();
        intent.setClass(this.activity, CaptureActivity.class);
        this.activity.startActivityForResult(intent, 0);
    }
}
