/*
 * Handles the ProductChangeQtyOrPrice save button by passing the activity to the static
 * ProductChangeQtyOrPrice.saveChanges, which does all the saving.
 */
package com.ixsalia.product;

import android.view.View;

final class ProductChangeQtyOrPriceSaveListener implements View.OnClickListener {

	final ProductChangeQtyOrPrice act;

	ProductChangeQtyOrPriceSaveListener(ProductChangeQtyOrPrice act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		ProductChangeQtyOrPrice.saveChanges(this.act);
	}
}
