/*
 * Focus-change listener for the settlement screen whose onFocusChange is empty, so gaining or
 * losing focus on its view triggers nothing.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class SettlementFocusListener implements View.OnFocusChangeListener
{
  final MultiselectionSettlementActivity activity;

  SettlementFocusListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
  }
}
