/*
 * Starts the barcode capture activity from ProductChange under request code 1, so the scan result
 * comes back to the owner's onActivityResult with that code.
 */
package com.ixsalia.product;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

final class ScanClickListener implements View.OnClickListener {
	final ProductChange owner;

	ScanClickListener(ProductChange productChange) {
		this.owner = productChange;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.owner, CaptureActivity.class);
		this.owner.startActivityForResult(intent, 1);
	}
}
