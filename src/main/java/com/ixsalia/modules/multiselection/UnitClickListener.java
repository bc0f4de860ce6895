/*
 * Opens AddProductActivity's unit list when the unit row is tapped; the tapped view is not used.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

/** Picks the unit. */
final class UnitClickListener implements View.OnClickListener {
	final AddProductActivity activity;

	UnitClickListener(AddProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openUnitList();
	}
}
