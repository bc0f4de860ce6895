/*
 * Click listener that dismisses the settle dialog; the dialog binds its return button to it.
 */
package com.ixsalia.modules.scan;

import android.view.View;

final class CloseSettleListener implements View.OnClickListener {
  final ScanSettleDialog settleDialog;

  CloseSettleListener( ScanSettleDialog scanSettleDialog ) {
    this.settleDialog = scanSettleDialog;
  }

  @Override
  public final void onClick( View paramView ) {
    this.settleDialog.dismiss();
  }
}
