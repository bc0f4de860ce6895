/*
 * Opens the owning list's search bar when clicked; no query starts here.
 */
package com.ixsalia.product;

import android.view.View;

final class QueryClickListener implements View.OnClickListener {
	final ProductOrStockList owner;

	QueryClickListener(ProductOrStockList productOrStockList) {
		owner = productOrStockList;
	}

	@Override
	public final void onClick(View v) {
		owner.showSearchBar();
	}
}
