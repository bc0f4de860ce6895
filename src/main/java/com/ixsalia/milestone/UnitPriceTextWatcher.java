/*
 * Reacts to edits of the unit price in sellOut. It puts a zero before a leading decimal point and
 * recomputes the total as amount times unit price. For order type id 0x186a1L with a product
 * chosen, it warns when the entered price is below the product's fStockPrice. The total is written
 * with owner.totalPriceTextWatcher detached.
 */
package com.ixsalia.milestone;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

final class UnitPriceTextWatcher implements TextWatcher {
	final sellOut owner;

	UnitPriceTextWatcher(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		EditText edittext = (EditText) owner.findViewById(R.id.s_totalPriceValue);
		String amount = ((EditText) owner.findViewById(R.id.s_amountValue)).getText().toString().trim();
		String unitPrice = ((EditText) owner.findViewById(R.id.s_unitPriceValue)).getText().toString().trim();
		// A leading decimal point gets a zero in front of it
		if (unitPrice.indexOf(".") == 0 || unitPrice.indexOf("+.") == 0
				|| unitPrice.indexOf("-.") == 0) {
			// Every "." is replaced, so ".5" becomes "0.5" and "-.5" becomes "-0.5"; a lone "."
			// becomes "0.", which parses as zero.
			unitPrice = unitPrice.replace(".", "0.");
			((EditText) owner.findViewById(R.id.s_unitPriceValue)).setText(unitPrice);
		}
		label0: {
			boolean flag = false;
			if (unitPrice.length() != 0 && unitPrice != "" && !unitPrice.equals(null) && unitPrice != "."
					&& !unitPrice.equals("+") && !unitPrice.equals("-")) {
				flag = false;
			} else {
				flag = true;
			}
			// The total is recomputed only when the amount parses to a nonzero number and the unit
			// price is usable; amount 2 and unit price 3.5 give "7.00".
			if (amount != ""
					&& !amount.equals(null)
					&& amount.length() != 0
					&& parseAmountOrZero(amount) != 0
					&& !flag) {
				edittext.removeTextChangedListener(owner.totalPriceTextWatcher);
				double dAmount = Double.parseDouble(amount);
				double dUnitPrice = Double.parseDouble(unitPrice);
				double dTotalPrice = dAmount * dUnitPrice;
				edittext.setText(new DecimalFormat("0.00").format(dTotalPrice));
				edittext.addTextChangedListener(owner.totalPriceTextWatcher);
			}
			// An unusable unit price skips the stock-price check and the database below.
			if (flag) {
				break label0;
			}
			double dUnitPrice = Double.parseDouble(unitPrice);
			String productId = ((TextView) owner.findViewById(R.id.s_iidValue)).getText().toString();
			DatabaseHelper databasehelper = new DatabaseHelper(owner);
			long orderTypeId = databasehelper.getTransacTypeId(sellOut.orderType);
			// Warn when the price entered is below the product's stock price
			if (orderTypeId == 0x186a1L && !productId.equals("")
					&& !productId.equals(owner.getString(R.string.s_iidValue))) {
				Cursor cursor = databasehelper.queryProduct(productId);
				if (cursor.moveToFirst()) {
					double dStockPrice = cursor.getDouble(cursor.getColumnIndex("fStockPrice"));
					// With fStockPrice 4.0 and a unit price of 3.5 the toast appears; equal prices
					// show nothing.
					if (dStockPrice > dUnitPrice) {
						Toast toast = Toast.makeText(owner.getApplicationContext(),
								owner.getString(R.string.s_sellPriceIsMuchLow), 300);
						toast.show();
					}
				}
				cursor.close();
			}
			// The helper is opened and closed only on this path, after the cursor is closed.
			databasehelper.close();
		}
	}

	/**
	 * Returns 0 for text that Double.parseDouble rejects, so such an amount never leads to a
	 * total.
	 */
	private static double parseAmountOrZero(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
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
