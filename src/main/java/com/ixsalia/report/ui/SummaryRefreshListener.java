package com.ixsalia.report.ui;

import android.view.View;

final class SummaryRefreshListener implements View.OnClickListener
{
    final ReportSummary summary;

	SummaryRefreshListener(ReportSummary summary)
    {
        this.summary = summary;
	}

	@Override
	public final void onClick(View v)
    {
		// A click reloads the report; the clicked view is not used.
		summary.reloadData();
	}
}
