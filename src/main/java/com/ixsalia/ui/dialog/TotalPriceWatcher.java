/*
 * When the user edits the owner's total, derives the unit price as total divided by quantity and
 * writes it under the isUpdating guard, so the price watcher does not recompute the total.
 */
package com.ixsalia.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixsalia.util.PreciseMath;

final class TotalPriceWatcher implements TextWatcher {

	TotalPriceWatcher(PriceQtyInputDialog owner) {
		this.owner = owner;
	}

	final private PriceQtyInputDialog owner;

	@Override
	public final void afterTextChanged(Editable newText) {
		if (!owner.isUpdating) {
			try {
				double totalPrice = Double.parseDouble(newText.toString());
				double qty = Double.parseDouble(owner.qtyEdit.getText().toString());
				double unitPrice;
				// A zero quantity skips the division and resets price and total to 0.0; for
				// example, total 50 with quantity 0 becomes 0.0 in both fields.
				if (qty == 0) {
					owner.isUpdating = true;
					owner.priceEdit.setText("0.0");
					owner.totalEdit.setText("0.0");
					owner.isUpdating = false;
				} else {
					unitPrice = PreciseMath.divide2(totalPrice, qty);
					owner.isUpdating = true;
					owner.priceEdit.setText(String.valueOf(unitPrice));
					owner.isUpdating = false;
				}
			} catch (NumberFormatException e) {
				;
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public final void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}
}
