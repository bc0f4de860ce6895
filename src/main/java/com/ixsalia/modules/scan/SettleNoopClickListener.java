/*
 * Click listener with an empty onClick; the settle dialog binds its change-order button to it.
 */
package com.ixsalia.modules.scan;

import android.view.View;

final class SettleNoopClickListener implements View.OnClickListener {
  final ScanSettleDialog settleDialog;

  SettleNoopClickListener( ScanSettleDialog scanSettleDialog ) {
    this.settleDialog = scanSettleDialog;
  }

  @Override
  public final void onClick( View paramView ) {}
}
