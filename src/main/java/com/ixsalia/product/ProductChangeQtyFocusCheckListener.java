package com.ixsalia.product;

import android.view.View;

/**
 * On focus loss, calls updateRowValue with true; focus gain is ignored.
 */
final class ProductChangeQtyFocusCheckListener implements View.OnFocusChangeListener {

	final ProductChangeQty act;

	ProductChangeQtyFocusCheckListener(ProductChangeQty act) {
		this.act = act;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus)
			ProductChangeQty.updateRowValue(v, true);
	}
}
