/*
 * Switches the summary's view mode and adjusts the dependent state by report type before reloading
 * and starting the refresh indicator.
 */
package com.ixsalia.report.ui;

import com.ixsalia.report.arrears.DateRange;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;

final class SummaryOptionListener implements SpinnerPopup.FilterPopupListener
{
    final ReportSummary summary;

	SummaryOptionListener(ReportSummary summary)
    {
        this.summary = summary;
	}

	@Override
	public final void onFilterSelected(String value)
    {
		summary.dataSource.setViewMode(value);
		if (summary.reportType == 4)
        {
			// For type 4, scrolling is enabled only in mode "1", and sorting resets to "0".
			summary.setScrollListenerEnabled("1".equals(value));
			summary.dataSource.setSortMode("0");
			summary.firstLoad = true;
		} else if (summary.reportType == 1 || summary.reportType == 2)
        {
			// For types 1 and 2, the date range is rebuilt from the new mode and the shown date
			// text is updated.
			summary.dateRange = new DateRange("1".equals(value));
			summary.updateDateText();
			summary.firstLoad = true;
		} else
			summary.firstLoad = false;
		summary.reloadData();
		summary.onRefreshStarted();
	}
}
