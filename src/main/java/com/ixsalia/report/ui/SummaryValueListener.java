/*
 * Applies a sort choice from a popup and reloads the summary without treating it as a first load.
 */
package com.ixsalia.report.ui;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

final class SummaryValueListener implements SpinnerPopup.FilterPopupListener
{
    final ReportSummary summary;

	SummaryValueListener(ReportSummary summary)
    {
        this.summary = summary;
    }

	@Override
	public final void onFilterSelected(String value)
    {
		summary.dataSource.setSortMode(value);
		summary.firstLoad = false;
		summary.reloadData();
	}
}
