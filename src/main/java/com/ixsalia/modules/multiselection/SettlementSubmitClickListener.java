/*
 * Click listener whose click calls cancelDateTime on the settlement activity; the clicked view is
 * not used.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementSubmitClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementSubmitClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.cancelDateTime();
  }
}
