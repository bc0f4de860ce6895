/*
 * Forwards each click to the report root's bindView, passing the clicked view through the
 * adapter's root.
 */
package com.ixsalia.report.ui;

import android.view.View;

final class RootButtonClickListener implements View.OnClickListener
{
    final ReportRoot.ReportListAdapter listener;

	RootButtonClickListener(ReportRoot.ReportListAdapter listener)
    {
        this.listener = listener;
	}

	@Override
	public final void onClick(View v)
    {
		listener.root.bindView(v);
	}
}
