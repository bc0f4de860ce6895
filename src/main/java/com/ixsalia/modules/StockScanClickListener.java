/*
 * Starts the zxing CaptureActivity for a camera scan with request code 0, which the activity's
 * onActivityResult matches to read the scanned code from the settings preferences.
 */
package com.ixsalia.modules;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

final class StockScanClickListener implements View.OnClickListener {
    final StockMultiselectionActivity activity;

    StockScanClickListener(StockMultiselectionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, CaptureActivity.class);
        this.activity.startActivityForResult(intent, 0);
    }
}
