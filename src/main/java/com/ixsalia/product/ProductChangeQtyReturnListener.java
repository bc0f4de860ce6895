/*
 * Handles the back button by finishing the ProductChangeQty activity without saving.
 */
package com.ixsalia.product;

import android.view.View;

final class ProductChangeQtyReturnListener implements View.OnClickListener {

	final ProductChangeQty act;

	ProductChangeQtyReturnListener(ProductChangeQty act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		this.act.finish();
	}
}
