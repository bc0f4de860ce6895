/*
 * Applies a percentage discount to the line amount after the discount text changes, and writes the
 * result to both the order amount and the received amount fields.
 */
package com.ixsalia.sales;

import android.text.Editable;
import android.text.TextWatcher;

final class QuickSalesDiscountWatcher implements TextWatcher {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesDiscountWatcher(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void afterTextChanged(Editable s) {
		String amountStr = quickInputActivity.amountEdit.getText().toString().trim();
		String discountStr = quickInputActivity.discountEdit.getText().toString().trim();
		// An empty discount counts as 100 percent, so the amount passes through unchanged.
		if (discountStr.equals("")) {
			discountStr = "100";
		}

		double amount;
		try {
			amount = Double.parseDouble(amountStr);
			// Example: amount 80 with discount 90 gives 80 × 90 / 100 = 72.0; the raw double is
			// shown, without two-decimal formatting.
			amount = amount * Double.parseDouble(discountStr) / 100;
		} catch (Exception ex) {
			// A parse failure in either field shows "0.0" in both outputs.
			amount = 0;
		}
		quickInputActivity.orderAmountText.setText("" + amount);
		quickInputActivity.orderReceivedEdit.setText("" + amount);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
