/*
 * Passes the id chosen in the top-bar SpinnerPopup on to
 * MultiselectionForProductActivity.onTypeSelected without changing it.
 */
package com.ixsalia.modules.multiselection;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

/** The product type picked in the top bar. */
final class TypeSelectListener implements SpinnerPopup.FilterPopupListener {
	final MultiselectionForProductActivity activity;

	TypeSelectListener(MultiselectionForProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFilterSelected(String id) {
		activity.onTypeSelected(id);
	}
}
