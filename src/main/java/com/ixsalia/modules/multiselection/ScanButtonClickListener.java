/*
 * Click listener that passes the clicked view itself to onScanItemClicked, so the scan activity
 * receives the exact view that was tapped.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class ScanButtonClickListener implements android.view.View.OnClickListener
{
  final MultiselectionScanActivity activity;

  ScanButtonClickListener(MultiselectionScanActivity scanActivity)
  {
    this.activity = scanActivity;
  }

  public final void onClick(View view)
  {
    this.activity.onScanItemClicked(view);
  }
}
