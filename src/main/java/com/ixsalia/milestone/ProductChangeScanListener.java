/*
 * Starts the ZXing CaptureActivity for a result with request code 0. The scan comes back to this
 * activity's onActivityResult under that code.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

final class ProductChangeScanListener implements View.OnClickListener {

    final Product_Change activity;

    ProductChangeScanListener(Product_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
