package com.ixsalia.modules.multiselection;

import android.view.View;

/** The right title button saves the product and closes the screen. */
final class AddProductHelpClickListener implements View.OnClickListener {
	final AddProductActivity activity;

	AddProductHelpClickListener(AddProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.submit();
	}
}
