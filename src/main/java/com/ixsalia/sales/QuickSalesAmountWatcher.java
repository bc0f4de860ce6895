/*
 * Recomputes the unit price from the entered total amount whenever the amount text changes. Once
 * quantity is a nonzero number and the amount is not blank, the unit price becomes amount divided
 * by quantity, and the order amount and received amount fields are refreshed. The net price
 * field's watcher is detached during these writes and reattached on both exit paths that follow
 * the detach. The received amount follows a shared preference.
 */
package com.ixsalia.sales;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.ixsalia.milestone.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class QuickSalesAmountWatcher implements TextWatcher {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesAmountWatcher(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		double amount = 0;
		double qty = 0;
		String qtyPattern = quickInputActivity.qtyEdit.getText().toString().trim();
		String unitPricePattern = quickInputActivity.netPriceEdit.getText().toString().trim();
		String taxedPricePattern = quickInputActivity.amountEdit.getText().toString().trim();

		boolean taxedPricePatternIsBlank = taxedPricePattern.length() == 0
			|| taxedPricePattern == "" || taxedPricePattern.equals(null)
			|| taxedPricePattern.equals(".");

		// A zero or empty quantity cannot divide the amount, so focus goes back to the quantity
		// field and nothing is written.
		if (qtyPattern == "" || qtyPattern.equals(null) || qtyPattern.equals(".")
				|| qtyPattern.length() == 0 || Double.parseDouble(qtyPattern) == 0) {
			quickInputActivity.qtyEdit.requestFocus();
		} else {
			if (!taxedPricePatternIsBlank) {
				// Detaching the price watcher keeps the setText on netPriceEdit below from
				// starting that watcher's own calculation while this one is still writing.
				quickInputActivity.netPriceEdit.removeTextChangedListener(
						quickInputActivity.netPriceWatcher);
				try {
					qty = Double.parseDouble(qtyPattern);
					amount = Double.parseDouble(taxedPricePattern);

				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(quickInputActivity.getApplicationContext(),
							quickInputActivity
							.getString(R.string.sales_new_numberFormatError),
							2000).show();
					// Reattach before returning so the price field stays watched after a parse
					// failure.
					quickInputActivity.netPriceEdit.addTextChangedListener(
							quickInputActivity.netPriceWatcher);
					return;
				}
				// Example: amount 25 and quantity 4 give 6.25; quantity was already checked to be
				// nonzero.
				double unitPrice = amount / qty;
				// US symbols keep a dot as the decimal separator so the text parses back with
				// Double.parseDouble; the pattern always shows two decimals, so 3 becomes "3.00".
				DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
				quickInputActivity.netPriceEdit.setText(df.format(unitPrice));
				quickInputActivity.orderAmountText.setText(df.format(amount));
				SharedPreferences settings = quickInputActivity
					.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
				// A missing cf_isPaidorNotConf entry reads as true, so the received amount equals
				// the amount by default; false writes 0.00 instead.
				boolean isPaidOrNot = settings.getBoolean("cf_isPaidorNotConf", true);
				if (isPaidOrNot) {
					quickInputActivity.orderReceivedEdit.setText(df.format(amount));
				} else {
					quickInputActivity.orderReceivedEdit.setText("0.00");
				}
				quickInputActivity.netPriceEdit.addTextChangedListener(
						quickInputActivity.netPriceWatcher);
			}
		}
	}
}
