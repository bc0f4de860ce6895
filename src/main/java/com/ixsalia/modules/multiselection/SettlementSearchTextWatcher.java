package com.ixsalia.modules.multiselection;

import android.text.Editable;
import android.text.TextWatcher;

final class SettlementSearchTextWatcher implements TextWatcher
{
  final MultiselectionSettlementActivity activity;

  SettlementSearchTextWatcher(MultiselectionSettlementActivity activity)
  {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable editable)
  {
    // The shared suppressWatcher flag suppresses this callback. Set it around text changes
    // that must not reach onDiscountAmountChanged.
    if (!this.activity.suppressWatcher)
      this.activity.onDiscountAmountChanged(editable);
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
