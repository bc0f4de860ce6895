/*
 * Recomputes the date range and shows the new start and end in the two time views.
 */
package com.ixsalia.report.ui;

import android.view.View;

final class SelectDateRefreshListener implements View.OnClickListener
{
    final ReportSelectDate selectDate;

	SelectDateRefreshListener(ReportSelectDate sd)
    {
		selectDate = sd;
	}

	@Override
	public final void onClick(View v)
    {
		// Refreshing must come first, or the views would show the old range.
		selectDate.dateRange.refreshRange();
		selectDate.startTimeView.setText(selectDate.dateRange.start);
		selectDate.endTimeView.setText(selectDate.dateRange.end);
	}
}
