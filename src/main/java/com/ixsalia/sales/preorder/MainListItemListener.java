/*
 * Forwards clicks on a product row's container to the multiselection activity's
 * onMainListItemClick, passing the pressed view along unchanged.
 */
package com.ixsalia.sales.preorder;

import android.view.View;

final class MainListItemListener implements View.OnClickListener {
	final SalesPreorderMultiselectionActivity activity;

	MainListItemListener(SalesPreorderMultiselectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View pressedView) {
		activity.onMainListItemClick(pressedView);
	}
}
