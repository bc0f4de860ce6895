/*
 * Click listener that opens the settlement activity's discount-amount dialog through
 * showDiscountAmountDialog, separate from the dialog that showDiscountDialog opens.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementDiscountAmountClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementDiscountAmountClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.showDiscountAmountDialog();
  }
}
