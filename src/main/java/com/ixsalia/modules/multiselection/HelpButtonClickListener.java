/*
 * Sends a click on the title bar's right button to the activity's submit handler, passing along
 * the clicked view.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

/** The right title button submits the selection. */
final class HelpButtonClickListener implements View.OnClickListener {
	final MultiselectionActivity activity;

	HelpButtonClickListener(MultiselectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onTitleSubmitButtonClick(v);
	}
}
