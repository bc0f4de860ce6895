/*
 * Click listener that passes the clicked view on to onContinueButtonClick of the settlement
 * activity, so all handling of the continue action happens in that method.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementContinueClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementContinueClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.onContinueButtonClick(view);
  }
}
