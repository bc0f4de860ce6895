/*
 * Applies a product type filter chosen in a popup, then reloads the summary as a first load.
 */
package com.ixsalia.report.ui;

import com.ixsalia.report.arrears.ProductReport;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;

final class SummaryCallbackListener implements SpinnerPopup.FilterPopupListener
{
    final ReportSummary summary;

	SummaryCallbackListener(ReportSummary summary)
    {
        this.summary = summary;
	}

	@Override
	public final void onFilterSelected(String value)
    {
		((ProductReport) summary.dataSource).setTypeFilter(value);
		summary.firstLoad = true;
		summary.reloadData();
	}
}
