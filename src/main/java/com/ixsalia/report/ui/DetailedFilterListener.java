/*
 * Passes a filter picked in a spinner popup to a ReportDetailed2 screen, which then sets its view
 * mode, re-queries and reloads.
 */
package com.ixsalia.report.ui;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

final class DetailedFilterListener implements SpinnerPopup.FilterPopupListener {
	final ReportDetailed2 detailed;

	DetailedFilterListener(ReportDetailed2 detailed) {
		this.detailed = detailed;
	}

	@Override
	public final void onFilterSelected(String filter) {
		detailed.dataSource.setViewMode(filter);
		detailed.queryReport();
		detailed.reloadData();
	}
}
