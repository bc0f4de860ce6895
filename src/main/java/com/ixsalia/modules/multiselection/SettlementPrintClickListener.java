/*
 * Click listener that calls printReceipt on the settlement activity for each click; the clicked
 * view is not passed on.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementPrintClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementPrintClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.printReceipt();
  }
}
