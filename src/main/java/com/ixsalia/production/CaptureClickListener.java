/*
 * Opens the scanner activity for a result, which the owner receives under request code 0 in
 * onActivityResult.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.view.View;
import com.google.zxing.client.android.CaptureActivity;

final class CaptureClickListener implements View.OnClickListener {
  final Assemble_create owner;

  CaptureClickListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    Intent localIntent = new Intent();
    localIntent.setClass(this.owner, CaptureActivity.class);
    this.owner.startActivityForResult(localIntent, 0);
  }
}
