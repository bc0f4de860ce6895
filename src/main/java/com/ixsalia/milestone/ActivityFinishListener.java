/*
 * Closes the ReconciliateActivity it holds by calling finish on it whenever the attached view is
 * clicked.
 */
package com.ixsalia.milestone;

import android.view.View;

final class ActivityFinishListener implements View.OnClickListener {
  final ReconciliateActivity activity;

  ActivityFinishListener(ReconciliateActivity activity) {
    this.activity = activity;
  }
  
@Override
public final void onClick(View view) {
	activity.finish();
}
}
