package com.ixsalia.modules.multiselection;

import android.view.View;

/** The button of the empty list adds a product. */
final class EmptyButtonClickListener implements View.OnClickListener {
	final MultiselectionActivity activity;

	EmptyButtonClickListener(MultiselectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onViewClicked(v);
	}
}
