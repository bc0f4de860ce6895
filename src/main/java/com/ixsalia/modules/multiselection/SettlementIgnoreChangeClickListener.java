/*
 * Click listener that hands the clicked view to onIgnoreChangeClick on the settlement activity, so
 * the ignore-change handling happens in that method.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementIgnoreChangeClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementIgnoreChangeClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.onIgnoreChangeClick(view);
  }
}
