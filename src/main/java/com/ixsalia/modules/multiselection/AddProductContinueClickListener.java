package com.ixsalia.modules.multiselection;

import android.view.View;

/** Saves the product and keeps the screen open for the next one. */
final class AddProductContinueClickListener implements View.OnClickListener {
	final AddProductActivity activity;

	AddProductContinueClickListener(AddProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.saveAndContinue();
	}
}
