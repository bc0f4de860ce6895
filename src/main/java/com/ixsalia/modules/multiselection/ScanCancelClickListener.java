/*
 * Click listener that cancels the scan screen by recording RESULT_CANCELED before finishing, so
 * the activity that started it gets a cancelled result.
 */
package com.ixsalia.modules.multiselection;

import android.app.Activity;
import android.view.View;

final class ScanCancelClickListener implements android.view.View.OnClickListener
{
  final MultiselectionScanActivity activity;

  ScanCancelClickListener(MultiselectionScanActivity scanActivity)
  {
    this.activity = scanActivity;
  }

  public final void onClick(View view)
  {
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}
