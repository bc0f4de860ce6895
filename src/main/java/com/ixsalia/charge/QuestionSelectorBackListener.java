/*
 * Closes the ChargeQuestionSelector screen whenever the title-bar back button it is attached to is
 * clicked.
 */
package com.ixsalia.charge;

import android.view.View;

final class QuestionSelectorBackListener implements View.OnClickListener {
	final ChargeQuestionSelector questionSelector;

	QuestionSelectorBackListener(ChargeQuestionSelector activity) {
		questionSelector = activity;
	}

	@Override
	public final void onClick(View paramView) {
		this.questionSelector.finish();
	}
}
