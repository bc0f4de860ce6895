/*
 * Text watcher that forwards each finished edit to onRealCostChanged unless the activity's
 * suppressWatcher flag is set.
 */
package com.ixsalia.modules.multiselection;

import android.text.Editable;
import android.text.TextWatcher;

final class SettlementQuantityTextWatcher implements TextWatcher
{
  final MultiselectionSettlementActivity activity;

  SettlementQuantityTextWatcher(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void afterTextChanged(Editable editable)
  {
    // SettlementSearchTextWatcher checks the same flag, so setting it to true mutes both watchers
    // at once. Edits made while it is set never reach onRealCostChanged through this watcher.
    if (!this.activity.suppressWatcher)
      this.activity.onRealCostChanged(editable);
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
