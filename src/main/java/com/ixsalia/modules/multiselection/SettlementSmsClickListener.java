/*
 * Click listener that calls openSmsActivity on the settlement activity for each click, without
 * reading the clicked view.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementSmsClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementSmsClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.openSmsActivity();
  }
}
