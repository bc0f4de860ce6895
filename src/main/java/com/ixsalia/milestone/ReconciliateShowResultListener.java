/*
 * Switches the reconciliation screen back to editing search conditions: the filter button and the
 * summary are hidden, and the condition layout is shown.
 */
package com.ixsalia.milestone;

import android.view.View;

final class ReconciliateShowResultListener implements View.OnClickListener {
  final ReconciliateActivity activity;

  ReconciliateShowResultListener(ReconciliateActivity activity) {
    this.activity = activity;
  }
  
@Override
public final void onClick(View view) {
		  activity.filterButton.setVisibility(View.GONE);
		  activity.searchConditionLayout.setVisibility(View.VISIBLE);
		  
		  activity.summaryLayout.setVisibility(View.GONE);
}
}
