package com.ixsalia.modules.multiselection;

import android.view.View;

/** A tap on a product row opens its edit dialog. */
final class ProductItemListener implements View.OnClickListener {
	final MultiselectionForProductActivity activity;

	ProductItemListener(MultiselectionForProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onMainListItemClick(v);
	}
}
