/*
 * Selection listener that reports the adapter view and the chosen position to onStatusSelected on
 * the settlement activity.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;
import android.widget.AdapterView;

final class SettlementItemSelectedListener implements AdapterView.OnItemSelectedListener
{
  final MultiselectionSettlementActivity activity;

  SettlementItemSelectedListener(MultiselectionSettlementActivity settlementActivity)
  {
    this.activity = settlementActivity;
  }

  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.onStatusSelected(parent, position);
  }

  /**
   * When the selection is lost, nothing is called on the activity.
   */
  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
