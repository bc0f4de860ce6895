/*
 * Takes the id picked in the sort pop-up, stores it in filterId, calls the subclass hook, then
 * queries again from page zero.
 */
package com.ixsalia.product;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

final class SortSelectCallback implements SpinnerPopup.FilterPopupListener {
	final ProductOrStockList owner;

	SortSelectCallback(ProductOrStockList productOrStockList) {
		owner = productOrStockList;
	}

	@Override
	public final void onFilterSelected(String id) {
		owner.filterId = id;
		owner.onFilterChanged();
		owner.applySearch(null);
	}
}
