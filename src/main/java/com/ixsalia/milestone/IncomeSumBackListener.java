/*
 * Back button for the income summary. When the summary panel is visible it closes the activity;
 * otherwise it hides the search conditions and shows the summary and statistics button again.
 */
package com.ixsalia.milestone;

import android.view.View;

final class IncomeSumBackListener implements View.OnClickListener {
	final incomeSumActivity activity;

	IncomeSumBackListener(incomeSumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
        if (activity.summaryLayout.isShown()) {
			this.activity.finish();
		} else {
			this.activity.searchConditionLayout.setVisibility(View.GONE);
			this.activity.statisticsButton.setVisibility(View.VISIBLE);
			this.activity.summaryLayout.setVisibility(View.VISIBLE);
		}
	}

}
