/*
 * Applies the name suggested from a barcode: copies the clicked view's text into the name field,
 * changes the hint and hides the clicked view, which must be a TextView.
 */
package com.ixsalia.product;

import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;

final class RecommendNameClickListener implements View.OnClickListener {
	final ProductCreate owner;

	RecommendNameClickListener(ProductCreate productCreate) {
		owner = productCreate;
	}

	@Override
	public final void onClick(View v) {
		this.owner.barcodeHint.setText(R.string.ui_201404_barcode_update);
		this.owner.productNameEdit.setText(((TextView) v).getText());
		v.setVisibility(View.GONE);
	}
}
