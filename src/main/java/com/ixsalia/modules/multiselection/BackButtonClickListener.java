/*
 * Sends a click on the title bar's back button to the multi-select activity, passing along the
 * clicked view.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
	final MultiselectionActivity activity;

	BackButtonClickListener(MultiselectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onTitleBackButtonClick(v);
	}
}
