/*
 * Reapplies the year and month choice to the date screen on each popup selection, ignoring the
 * selected value.
 */
package com.ixsalia.report.ui;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

final class SelectDateUpdateListener implements SpinnerPopup.FilterPopupListener
{
    final ReportSelectDate selectDate;

	SelectDateUpdateListener(ReportSelectDate sd)
    {
		selectDate = sd;
	}

	@Override
	public final void onFilterSelected(String value)
    {
		ReportSelectDate.applyYearMonth(selectDate);
	}
}
