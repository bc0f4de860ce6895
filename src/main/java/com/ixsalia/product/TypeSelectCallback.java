/*
 * Stores the type id picked in the type pop-up and queries again with no search text, so the new
 * type filter applies.
 */
package com.ixsalia.product;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

final class TypeSelectCallback implements SpinnerPopup.FilterPopupListener {
	final ProductOrStockList owner;

	TypeSelectCallback(ProductOrStockList productOrStockList) {
		owner = productOrStockList;
	}

	@Override
	public final void onFilterSelected(String id) {
		owner.selectedTypeId = id;
		owner.applySearch(null);
	}
}
