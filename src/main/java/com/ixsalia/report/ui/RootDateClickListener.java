/*
 * Opens the date selection screen with request code 2, carrying the root's current date range so
 * the screen starts from it.
 */
package com.ixsalia.report.ui;

import android.app.Activity;
import android.view.View;

import com.ixsalia.util.UiListeners;

final class RootDateClickListener extends UiListeners.StartActivityListener
{
    final ReportRoot root;

	RootDateClickListener(ReportRoot root, Activity context, Class<?> cls)
    {
		super(context, cls, 2);
        this.root = root;
	}

	@Override
	public final void onClick(View v)
    {
		// The extra must be added before super.onClick launches the intent.
		intent.putExtra("date", root.dateRange);
		super.onClick(v);
	}
}
