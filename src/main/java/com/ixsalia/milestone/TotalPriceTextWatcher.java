/*
 * Fills s_totalPriceValue with amount times unit price after each edit of the field it watches,
 * formatted with two decimals. It returns without change while the unit price is empty or the
 * amount is empty, "+" or "-".
 */
package com.ixsalia.milestone;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

final class TotalPriceTextWatcher implements TextWatcher {
	final sellOut owner;

	TotalPriceTextWatcher(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		EditText edittext = (EditText) owner.findViewById(R.id.s_totalPriceValue);
		String amount = ((EditText) owner.findViewById(R.id.s_amountValue)).getText().toString().trim();
		String unitPrice = ((EditText) owner.findViewById(R.id.s_unitPriceValue)).getText().toString().trim();
		if (unitPrice.equals("")) {
			return;
		}
		boolean flag = false;
		// A lone sign is skipped because Double.parseDouble rejects it. Other text it rejects,
		// such as "." or "1e", throws NumberFormatException from this callback.
		if (amount.equals("") || amount.equals("+") || amount.equals("-")) {
			flag = true;
		}
		if (flag) {
			return;
		} else {
			double dUnitPrice = Double.parseDouble(unitPrice);
			// Detach the total's watcher so setting the total does not recompute the unit price
			edittext.removeTextChangedListener(owner.totalPriceTextWatcher);
			double dTotalPrice = Double.parseDouble(amount) * dUnitPrice;
			// DecimalFormat("0.00") rounds half-even and uses the default locale's symbols; amount
			// 3 and unit price 2.5 give "7.50".
			edittext.setText(new DecimalFormat("0.00").format(dTotalPrice));
			edittext.addTextChangedListener(owner.totalPriceTextWatcher);
			return;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int j, int k,
			int l) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int j, int k, int l) {
	}
}
