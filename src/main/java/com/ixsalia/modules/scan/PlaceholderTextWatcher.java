/*
 * Text watcher whose callbacks are all empty. The scan dialog creates it as totalAmountWatcher,
 * which the amount watchers detach and reattach around their writes.
 */
package com.ixsalia.modules.scan;

import android.text.Editable;
import android.text.TextWatcher;

final class PlaceholderTextWatcher implements TextWatcher {
  final ScanDialog dialog;

  PlaceholderTextWatcher( ScanDialog paramScanDialog ) {
    this.dialog = paramScanDialog;
  }

  @Override
  public final void afterTextChanged( Editable paramEditable ) {}

  @Override
  public final void beforeTextChanged( CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3 ) {}

  @Override
  public final void onTextChanged( CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3 ) {}
}
