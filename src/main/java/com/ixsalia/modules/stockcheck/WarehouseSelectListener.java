/*
 * Filters the stock list again when a warehouse is picked in the title-bar spinner, storing the
 * chosen id and rerunning the current search.
 */
package com.ixsalia.modules.stockcheck;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

final class WarehouseSelectListener implements SpinnerPopup.FilterPopupListener {
	
	final StockCheckProductSelection selection;

	WarehouseSelectListener(StockCheckProductSelection selection) {
		this.selection = selection;
	}

	@Override
	public final void onFilterSelected(String filter) {
		// The filter value must parse as a long; anything else throws NumberFormatException.
		this.selection.lastLoadedId = Long.parseLong(filter);
		this.selection.applyFilter(this.selection.searchText);
	}

}
