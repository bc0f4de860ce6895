/*
 * Collapses the activity's expanded row on tap, unless an animation is still running.
 */
package com.ixsalia.milestone;

import android.view.View;

final class CloseMenuClickListener implements View.OnClickListener {
	final ixsalia activity;

	CloseMenuClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// pendingFlag is true between an animation's start and end, so taps in that window do
		// nothing.
		if (this.activity.pendingFlag)
			return;
		this.activity.collapseExpandedRow();
	}
}
