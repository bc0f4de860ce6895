/*
 * Resets the sellOut entry form: it empties barcode, amount, unit price, total and comment, and
 * puts the s_iidValue placeholder string back into the product-id field.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class ClearFormClickListener implements View.OnClickListener {
	final sellOut owner;

	ClearFormClickListener(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final void onClick(View view) {
		((EditText) owner.findViewById(R.id.s_barcodeValue)).setText("");
		((EditText) owner.findViewById(R.id.s_amountValue)).setText("");
		((EditText) owner.findViewById(R.id.s_unitPriceValue)).setText("");
		((EditText) owner.findViewById(R.id.s_totalPriceValue)).setText("");
		((EditText) owner.findViewById(R.id.s_commentValue)).setText("");
		((TextView) owner.findViewById(R.id.s_iidValue)).setText(owner
				.getString(R.string.s_iidValue));
		// The product field is emptied and re-enabled because picking an inventory item in
		// InventoryItemClickListener fills it and disables it.
		EditText edittext = (EditText) owner.findViewById(R.id.s_productValue);
		edittext.setText("");
		edittext.setEnabled(true);
	}
}
