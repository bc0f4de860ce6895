/*
 * Confirms the date range chosen on the date screen by calling the static confirmDate helper when
 * clicked.
 */
package com.ixsalia.report.ui;

import android.view.View;

final class SelectDateClickListener implements View.OnClickListener
{
    final ReportSelectDate selectDate;

	SelectDateClickListener(ReportSelectDate sd)
    {
		selectDate = sd;
	}

	@Override
	public final void onClick(View v)
    {
		// The OK button confirms the chosen range.
		ReportSelectDate.confirmDate(selectDate);
	}
}
