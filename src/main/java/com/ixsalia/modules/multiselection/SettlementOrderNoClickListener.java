/*
 * Click listener that calls openOrderNoInput on the settlement activity for each click, without
 * passing or checking the clicked view.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementOrderNoClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementOrderNoClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.openOrderNoInput();
  }
}
