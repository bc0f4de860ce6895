/*
 * Click listener that passes the clicked view to onOptionsButtonClick on the settlement activity,
 * where the options action is handled.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementOptionsClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementOptionsClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.onOptionsButtonClick(view);
  }
}
