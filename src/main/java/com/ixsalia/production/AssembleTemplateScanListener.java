/*
 * Starts the ZXing CaptureActivity barcode scanner for Assemble_Template under request code 0, so
 * the scan result returns to the owner's onActivityResult.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

final class AssembleTemplateScanListener implements View.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateScanListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    Intent localIntent = new Intent();
    localIntent.setClass(this.owner, CaptureActivity.class);
    this.owner.startActivityForResult(localIntent, 0);
  }
}
