/*
 * Passes the warehouse id chosen in the spinner popup to the owning activity, which carries out
 * the change.
 */
package com.ixsalia.modules.multiselection;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

/** The warehouse picked in the top bar. */
final class ChargeItemClickListener implements SpinnerPopup.FilterPopupListener {
	final MultiselectionForProductActivity activity;

	ChargeItemClickListener(MultiselectionForProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFilterSelected(String id) {
		activity.onWarehouseSelected(id);
	}
}
