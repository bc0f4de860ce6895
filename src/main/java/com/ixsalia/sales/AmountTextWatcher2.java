/*
 * Derives the net unit price from the amount field each time its text changes. With a usable
 * quantity, it divides amount by quantity and writes the result, rounded to two decimals, into the
 * price field. The price field's watcher is detached during that write so it does not recompute
 * the amount from the freshly written price, which would bounce between the two fields.
 */
package com.ixsalia.sales;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.ixsalia.milestone.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 输入产品实收金额时的处理
 */
final class AmountTextWatcher2 implements TextWatcher {

	final Sales_new salesActivity;

	AmountTextWatcher2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {

		final String qty = salesActivity.qtyValue.getText().toString().trim();
		salesActivity.netPriceValue.getText().toString().trim();
		final String amount = salesActivity.amountValue.getText().toString()
				.trim();

		if (qty == null || qty.equals("") || qty.length() == 0
				|| com.ixsalia.util.CommonUtil2.toDouble(qty) == 0) {
			salesActivity.qtyValue.requestFocus();
		} else if (amount.length() != 0 && !amount.equals("") && amount != null && !amount
				.equals(".")) {// 金额不为空时才计算单价
			salesActivity.netPriceValue
					.removeTextChangedListener(salesActivity.netPriceTextWatcher);
			double fAmount = 0;
			double qtyValue = 0;
			try {
				qtyValue = Double.parseDouble(qty);
				fAmount = Double.parseDouble(amount);
			} catch (final Exception e) {
				e.printStackTrace();
				Toast.makeText(
						salesActivity.getApplicationContext(),
						salesActivity
								.getString(R.string.sales_new_numberFormatError),
						2000).show();
			}

			// 计算fNetPrice
			final double fNetPrice = fAmount / qtyValue;

			// Locale.US symbols force a dot decimal separator, so the written text stays parseable
			// by Double.parseDouble; e.g. amount 10 and quantity 3 give 3.33.
			final DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
			salesActivity.netPriceValue.setText(decimalFormat.format(fNetPrice));
			// Reattached only after setText, so the price watcher is live again for the user's
			// next edit of the price.
			salesActivity.netPriceValue
					.addTextChangedListener(salesActivity.netPriceTextWatcher);
		}

	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	public final void afterTextChanged(final Editable s) {

	}

}
