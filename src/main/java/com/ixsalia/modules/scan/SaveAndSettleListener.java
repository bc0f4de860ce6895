/*
 * Saves the current order JSON, closes the scan dialog, then opens a settle dialog after applying
 * withDelay and buildLayout.
 */
package com.ixsalia.modules.scan;

import android.view.View;

final class SaveAndSettleListener implements View.OnClickListener {
  final ScanDialog dialog;

  SaveAndSettleListener(ScanDialog paramScanDialog) {
    this.dialog = paramScanDialog;
  }

  @Override
  public final void onClick(View paramView) {
    this.dialog.orderStore.saveProduct( dialog.orderJson );
    this.dialog.dismiss();
    // buildLayout must run before show, since it inflates and binds the settle content.
    new ScanSettleDialog(this.dialog.context).withDelay().buildLayout().show();
  }
}
