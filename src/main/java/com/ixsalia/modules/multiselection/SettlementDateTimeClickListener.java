/*
 * Click listener that calls showDateTimeDialog on the settlement activity for each click; the
 * clicked view itself is not used.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementDateTimeClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementDateTimeClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.showDateTimeDialog();
  }
}
