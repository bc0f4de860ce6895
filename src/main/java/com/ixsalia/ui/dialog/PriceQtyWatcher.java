/*
 * Recomputes the owner's total from price and quantity whenever either field changes, writing it
 * with isUpdating raised so the total watcher ignores that write.
 */
package com.ixsalia.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixsalia.util.PreciseMath;

final class PriceQtyWatcher implements TextWatcher {
	
	PriceQtyWatcher(PriceQtyInputDialog owner) {
		this.owner = owner;
	}
	
	private PriceQtyInputDialog owner;

	/** 此处联动更新总价文本框 */
	@Override
	public final void afterTextChanged(Editable newText) {
		if (!owner.isUpdating) {
			String priceText = owner.priceEdit.getText().toString();
			String qtyText = owner.qtyEdit.getText().toString();
			try {
				// If either field is empty or not a number, parseDouble throws and the total keeps
				// its old text.
				double totalPrice = PreciseMath.multiply2(Double.parseDouble(priceText), Double.parseDouble(qtyText));
				owner.isUpdating = true;
				owner.totalEdit.setText(String.valueOf(totalPrice));
				owner.isUpdating = false;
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
