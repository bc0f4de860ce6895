package com.ixsalia.modules.multiselection;

import android.view.View;

/** A tap on the title goes back to the top of the list. */
final class TitleClickListener implements View.OnClickListener {
	final MultiselectionActivity activity;

	TitleClickListener(MultiselectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.mainList.setSelection(0);
	}
}
