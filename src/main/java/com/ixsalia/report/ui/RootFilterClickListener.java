/*
 * Opens the filter screen with request code 1, carrying the root's current filter so the screen
 * starts from it.
 */
package com.ixsalia.report.ui;

import android.app.Activity;
import android.view.View;

import com.ixsalia.util.UiListeners;

final class RootFilterClickListener extends UiListeners.StartActivityListener
{
    final ReportRoot root;

	RootFilterClickListener(ReportRoot root, Activity context, Class<?> cls)
    {
		super(context, cls, 1);
        this.root = root;
	}

	@Override
	public final void onClick(View v)
    {
		// The extra must be added before super.onClick launches the intent.
		intent.putExtra("filter", root.filter);
		super.onClick(v);
	}
}
