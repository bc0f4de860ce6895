/*
 * Click listener that finishes the settlement activity on click and sets no result first, unlike
 * the cancel listeners of the note and scan screens.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementCloseClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementCloseClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
