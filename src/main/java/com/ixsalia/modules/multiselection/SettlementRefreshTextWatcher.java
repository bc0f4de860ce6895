/*
 * Text watcher that calls refreshDebt with false after every edit, without checking
 * suppressWatcher and without changing the text.
 */
package com.ixsalia.modules.multiselection;

import android.text.Editable;
import android.text.TextWatcher;

final class SettlementRefreshTextWatcher implements TextWatcher
{
  final MultiselectionSettlementActivity activity;

  SettlementRefreshTextWatcher(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void afterTextChanged(Editable editable)
  {
    // The false argument sets this watcher apart from SettlementPriceTextWatcher, which passes
    // true.
    this.activity.refreshDebt(false);
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
