/*
 * Text watcher that, after each edit, runs setZeroIfEmpty on the text and then calls refreshDebt
 * with true.
 */
package com.ixsalia.modules.multiselection;

import android.text.Editable;
import android.text.TextWatcher;

final class SettlementPriceTextWatcher implements TextWatcher
{
  final MultiselectionSettlementActivity activity;

  SettlementPriceTextWatcher(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void afterTextChanged(Editable editable)
  {
    // This runs first, so refreshDebt sees the text after setZeroIfEmpty has handled it. The
    // refresh runs on every edit, since this watcher does not check suppressWatcher.
    MultiselectionSettlementActivity.setZeroIfEmpty(editable);
    this.activity.refreshDebt(true);
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
