/*
 * Click listener that passes the clicked view to toggleSelected on the settlement activity, so one
 * instance can serve several views.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementViewClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementViewClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.toggleSelected(view);
  }
}
