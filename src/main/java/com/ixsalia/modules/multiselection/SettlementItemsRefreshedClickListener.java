/*
 * Click listener that calls onItemsRefreshed on the settlement activity for each click on its
 * view; neither the view nor its id is examined.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementItemsRefreshedClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementItemsRefreshedClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.onItemsRefreshed();
  }
}
