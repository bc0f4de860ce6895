package com.ixsalia.modules.multiselection;

import android.view.View;

/** The delete row drops what the screen edits (a template deletes itself). */
final class SettlementDeleteClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementDeleteClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.onItemsRefreshed();
  }
}
