/*
 * Opens AddProductActivity's product-type list when the type row is tapped; the tapped view is not
 * used.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

/** Picks the product type. */
final class TypeLayoutClickListener implements View.OnClickListener {
	final AddProductActivity activity;

	TypeLayoutClickListener(AddProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openTypeList();
	}
}
