/*
 * Calls nextItemNo on the new-purchase screen, then opens the barcode capture screen. The scan
 * result returns under request code 0.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

final class PurchaseNewScanListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchaseNewScanListener(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void onClick(View view) {
		purchasesNew.nextItemNo();
		Intent intent = new Intent();
		intent.setClass(purchasesNew, CaptureActivity.class);
		purchasesNew.startActivityForResult(intent, 0);
	}
}
