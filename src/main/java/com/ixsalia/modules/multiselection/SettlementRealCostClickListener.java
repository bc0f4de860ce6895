/*
 * Click listener that opens the settlement activity's real-cost dialog through showRealCostDialog;
 * nothing about the clicked view is read.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementRealCostClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementRealCostClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.showRealCostDialog();
  }
}
