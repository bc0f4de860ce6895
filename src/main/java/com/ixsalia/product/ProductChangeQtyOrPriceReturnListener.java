/*
 * Handles the ProductChangeQtyOrPrice back button by finishing the activity, without saving any
 * pending changes.
 */
package com.ixsalia.product;

import android.view.View;

final class ProductChangeQtyOrPriceReturnListener implements View.OnClickListener {

	final ProductChangeQtyOrPrice act;

	ProductChangeQtyOrPriceReturnListener(ProductChangeQtyOrPrice act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		this.act.finish();
	}
}
