/*
 * Click listener that calls openPartnerPicker on the settlement activity whenever its view is
 * clicked; the view argument is not used.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementPartnerClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementPartnerClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.openPartnerPicker();
  }
}
