/*
 * Resets the product editor form for entering a new product.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class ProductOperationNewProductListener implements
		View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationNewProductListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	/**
	 * Sets the title and id label to their new-product strings, hides the amount text and shows
	 * the amount edit box in its place, then empties the amount, barcode, name, show, sale, buy
	 * and stock price fields and the description. The stock status text and the type and unit
	 * choices are left as they are.
	 */
	@Override
	public final void onClick(View v) {
		((TextView) activity.findViewById(R.id.po_title))
				.setText(activity.getString(R.string.po_newproduct));
		((TextView) activity.findViewById(R.id.po_idValue))
				.setText(activity.getString(R.string.poj_id));
		((TextView) activity.findViewById(R.id.po_amountValue))
				.setVisibility(View.GONE);
		((EditText) activity.findViewById(R.id.po_amountEdt))
				.setVisibility(View.VISIBLE);
		((EditText) activity.findViewById(R.id.po_amountEdt)).setText("");
		((EditText) activity.findViewById(R.id.po_barcodeValue)).setText("");
		((EditText) activity.findViewById(R.id.po_productValue)).setText("");
		((EditText) activity.findViewById(R.id.po_showPriceValue)).setText("");
		((EditText) activity.findViewById(R.id.po_salePriceValue)).setText("");
		((EditText) activity.findViewById(R.id.po_buyPriceValue)).setText("");
		((EditText) activity.findViewById(R.id.po_stockPriceValue)).setText("");
		((EditText) activity.findViewById(R.id.po_descTxt)).setText("");
	}
}
