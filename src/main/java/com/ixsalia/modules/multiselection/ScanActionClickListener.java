/*
 * Click listener that calls returnSelection on the multiselection scan activity for each click,
 * without looking at the clicked view.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class ScanActionClickListener implements View.OnClickListener
{
  final MultiselectionScanActivity activity;

  ScanActionClickListener(MultiselectionScanActivity scanActivity)
  {
    this.activity = scanActivity;
  }

  public final void onClick(View view)
  {
    this.activity.returnSelection();
  }
}
