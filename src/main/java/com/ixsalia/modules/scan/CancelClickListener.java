/*
 * Click listener that dismisses the scan dialog without saving anything.
 */
package com.ixsalia.modules.scan;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  final ScanDialog dialog;

  CancelClickListener( ScanDialog paramScanDialog ) {
    this.dialog = paramScanDialog;
  }

  @Override
  public final void onClick(View paramView) {
    this.dialog.dismiss();
  }
}
