/*
 * Sets the unit price to total divided by amount while the total field is being typed in,
 * formatted with two decimals. owner.unitPriceTextWatcher is detached around the write, so the
 * unit-price field's watcher does not run on this change. A missing or zero amount moves focus
 * back to the amount field, and an empty total or a lone "." leaves the unit price as it is.
 */
package com.ixsalia.milestone;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

final class UnitPriceFromTotalTextWatcher implements TextWatcher {
	final sellOut owner;

	UnitPriceFromTotalTextWatcher(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int j, int k,
			int l) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int j, int k, int l) {
		String amount = ((EditText) owner.findViewById(R.id.s_amountValue)).getText()
				.toString().trim();
		String totalPrice = ((EditText) owner.findViewById(R.id.s_totalPriceValue))
				.getText().toString().trim();
		EditText edittext = (EditText) owner.findViewById(R.id.s_unitPriceValue);
		// Unparseable text such as "+" or "abc" parses to 0 here, so it takes the same path as an
		// empty amount.
		if (amount == "" || amount.equals(null) || amount.length() == 0
				|| parseAmount(amount) == 0) {
			((EditText) owner.findViewById(R.id.s_amountValue)).requestFocus();
			return;
		}
		boolean flag = false;
		if (totalPrice.length() == 0 || totalPrice == "" || totalPrice.equals(null) || totalPrice.equals(".")) {
			flag = true;
		}
		// The amount is nonzero by this point, so the division cannot divide by zero; total 10 and
		// amount 4 give "2.50".
		if (flag) {
			return;
		} else {
			edittext.removeTextChangedListener(owner.unitPriceTextWatcher);
			double dAmount = Double.parseDouble(amount);
			double dTotalPrice = Double.parseDouble(totalPrice);
			double dUnitPrice = dTotalPrice / dAmount;
			edittext.setText(new DecimalFormat("0.00").format(dUnitPrice));
			edittext.addTextChangedListener(owner.unitPriceTextWatcher);
			return;
		}
	}

	/**
	 * Returns 0 for text that Double.parseDouble rejects, so the caller treats it like an empty
	 * amount.
	 */
	private static double parseAmount(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
