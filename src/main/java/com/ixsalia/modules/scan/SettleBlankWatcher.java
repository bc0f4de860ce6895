/*
 * Text watcher whose three callbacks are empty, so a field it watches runs no code on change. The
 * settle dialog constructor creates it as blankWatcher.
 */
package com.ixsalia.modules.scan;

import android.text.Editable;
import android.text.TextWatcher;

final class SettleBlankWatcher implements TextWatcher {
  final ScanSettleDialog settleDialog;

  SettleBlankWatcher( ScanSettleDialog paramScanSettleDialog ) {
    this.settleDialog = paramScanSettleDialog;
  }

  @Override
  public final void afterTextChanged( Editable paramEditable ) {}

  @Override
  public final void beforeTextChanged( CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3 ) {}

  @Override
  public final void onTextChanged( CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3 ) {}
}
