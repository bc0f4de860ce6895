/*
 * Opens the activity's exit dialog through showExitDialog when the attached view is tapped.
 */
package com.ixsalia.milestone;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final ixsalia activity;

	RefreshClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showExitDialog();
	}
}
