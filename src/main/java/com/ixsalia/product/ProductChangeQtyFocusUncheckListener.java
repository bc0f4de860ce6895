package com.ixsalia.product;

import android.view.View;

/**
 * On focus loss, calls updateRowValue with false; focus gain is ignored.
 */
final class ProductChangeQtyFocusUncheckListener implements View.OnFocusChangeListener {

	final ProductChangeQty act;

	ProductChangeQtyFocusUncheckListener(ProductChangeQty act) {
		this.act = act;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus)
			ProductChangeQty.updateRowValue(v, false);
	}
}
