/*
 * Click listener that calls showDiscountDialog on the settlement activity for every click,
 * whichever view it is attached to.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementDiscountClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementDiscountClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.showDiscountDialog();
  }
}
