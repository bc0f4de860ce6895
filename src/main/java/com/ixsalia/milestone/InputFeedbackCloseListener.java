/*
 * Close button handler that finishes the inputFeedback activity it was built with.
 */
package com.ixsalia.milestone;

import android.view.View;

final class InputFeedbackCloseListener implements View.OnClickListener {
	final inputFeedback activity;

	InputFeedbackCloseListener(inputFeedback activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}

}
