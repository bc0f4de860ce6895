package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementSecondaryClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementSecondaryClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    // The click goes only to toggleItemsExpanded. The clicked view is not used.
    this.activity.toggleItemsExpanded();
  }
}
