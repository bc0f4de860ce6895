/*
 * Click listener that calls openTemplateSave on the settlement activity; the clicked view is
 * neither passed on nor checked.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementTemplateSaveClickListener implements View.OnClickListener
{
  final MultiselectionSettlementActivity activity;

  SettlementTemplateSaveClickListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onClick(View view)
  {
    this.activity.openTemplateSave();
  }
}
