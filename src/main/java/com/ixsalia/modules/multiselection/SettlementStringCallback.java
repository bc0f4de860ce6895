package com.ixsalia.modules.multiselection;

import com.ixsalia.ui.SelectionCallback;

final class SettlementStringCallback implements SelectionCallback
{
  final MultiselectionSettlementActivity activity;

  SettlementStringCallback(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  @Override
  public final void onSelected(String value)
  {
    // Every selected string goes straight to saveAsTemplate, with no filtering here.
    MultiselectionSettlementActivity.saveAsTemplate(this.activity, value);
  }
}
