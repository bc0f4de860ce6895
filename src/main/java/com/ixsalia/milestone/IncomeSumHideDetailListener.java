/*
 * Switches the income summary to search mode by hiding the statistics button and summary panel and
 * showing the search conditions, the reverse of IncomeSumBackListener.
 */
package com.ixsalia.milestone;

import android.view.View;

final class IncomeSumHideDetailListener implements View.OnClickListener {
	final incomeSumActivity activity;

	IncomeSumHideDetailListener(incomeSumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
        activity.statisticsButton.setVisibility(View.GONE);
        activity.searchConditionLayout.setVisibility(View.VISIBLE);
        activity.summaryLayout.setVisibility(View.GONE);
	}

}
