/*
 * Toggles child rows in the history list from a popup choice, then redraws the list and scrolls
 * back to the top.
 */
package com.ixsalia.report.ui;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

final class HistoryFilterListener implements SpinnerPopup.FilterPopupListener
{
    final ReportHistory2 history;

	HistoryFilterListener(ReportHistory2 history)
    {
		this.history = history;
	}

	@Override
	public final void onFilterSelected(String value)
    {
		// Only "0" turns children on; any other value turns them off.
		history.showChildren = "0".equals(value);
		history.adapter.notifyDataSetChanged();
		history.listView.setSelection(0);
	}
}
