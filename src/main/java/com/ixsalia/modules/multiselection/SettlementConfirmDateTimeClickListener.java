/*
 * Click listener that forwards each click to confirmDateTime on the settlement activity; the
 * listener that calls cancelDateTime is its counterpart.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementConfirmDateTimeClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementConfirmDateTimeClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.confirmDateTime();
  }
}
