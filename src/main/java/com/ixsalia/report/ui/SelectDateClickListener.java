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
		// Clicking the date view just opens the picker; no range changes here.
		selectDate.showPicker();
	}
}
