/*
 * Opens the barcode capture screen; its result comes back to the sell activity's onActivityResult
 * with request code 0.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

final class ScanClickListener implements android.view.View.OnClickListener {
    final sellOut activity;

    ScanClickListener(sellOut activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
