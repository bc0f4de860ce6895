/*
 * Click listener that calls submitSettlement on the settlement activity for each click, leaving
 * every check and step of the submission to that method.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementSubmitSettlementClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementSubmitSettlementClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.submitSettlement();
  }
}
