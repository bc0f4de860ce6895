/*
 * Click listener for the settlement screen that reads the clicked view's id and keeps nothing, so
 * a click changes no state.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementNoOpClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementNoOpClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    view.getId();
  }
}
