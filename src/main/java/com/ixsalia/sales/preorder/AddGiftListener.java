/*
 * Forwards clicks on a product row's add-gift area to the multiselection activity's
 * onMainListAddGiftClick, passing the pressed view along.
 */
package com.ixsalia.sales.preorder;

import android.view.View;

final class AddGiftListener implements View.OnClickListener {
	final SalesPreorderMultiselectionActivity activity;

	AddGiftListener(SalesPreorderMultiselectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View pressedView) {
		activity.onMainListAddGiftClick(pressedView);
	}
}
