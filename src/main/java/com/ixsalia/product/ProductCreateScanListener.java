/*
 * Opens the ZXing CaptureActivity to scan a barcode for ProductCreate. It uses request code 1,
 * which differs from the 2 and 3 used by the unit and type pickers.
 */
package com.ixsalia.product;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

final class ProductCreateScanListener implements View.OnClickListener {

	final ProductCreate act;

	ProductCreateScanListener(ProductCreate act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		Intent intentBarCode = new Intent();
		intentBarCode.setClass(this.act, CaptureActivity.class);
		this.act.startActivityForResult(intentBarCode, 1);
	}
}
