/*
 * Recomputes the line amount as quantity times unit price each time the quantity text changes,
 * after evaluating any arithmetic typed into the quantity field. Nothing is computed while the
 * price is empty, or while the quantity is empty or only a sign.
 */
package com.ixsalia.sales;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 输入产品数量时的处理
 */
final class QuantityTextWatcher2 implements TextWatcher {

	final Sales_new salesActivity;

	QuantityTextWatcher2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {

	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	public final void afterTextChanged(final Editable s) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_input_qty");
		final String qty = salesActivity.qtyValue.getText().toString().trim();
		final String netPrice = salesActivity.netPriceValue.getText().toString()
				.trim();

		// The calculated string replaces the quantity only for this computation; the field keeps
		// what was typed, and the cursor moves to its end.
		boolean containsin = com.ixsalia.util.CommonUtil.containsOperator(qty);
		String qty1 = qty;
		if (containsin) {
			qty1 = com.ixsalia.util.CommonUtil.calculate(qty);
			salesActivity.qtyValue.setSelection(s.length());
		}
		if (!netPrice.equals("")) {
			// 由于qty有可能还是一个运算符，此时不应该计算
			boolean equ = !qty1.equals("") && !qty1.equals("+")
					&& !qty1.equals("-");
			if (equ) {
				double fNetPrice = 0;
				double qtyValue = 0;
				// If parsing fails, a toast is shown and the product uses whatever values parsed
				// before the error, with 0 for the rest.
				try {
					fNetPrice = Double.parseDouble(netPrice);
					qtyValue = Double.parseDouble(qty1);
				} catch (final Exception e) {
					e.printStackTrace();
					Toast.makeText(
							salesActivity.getApplicationContext(),
							salesActivity
									.getString(R.string.sales_new_numberFormatError),
							2000).show();
				}

				// 暂时移除金额监听，避免金额与单价互相触发
				salesActivity.amountValue
						.removeTextChangedListener(salesActivity.amountTextWatcher);
				// Pattern 0.00 with Locale.US gives e.g. 2.5 * 3 = 7.50 with a dot separator,
				// whatever the device locale.
				final DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
				salesActivity.amountValue.setText(decimalFormat.format(qtyValue
						* fNetPrice));
				salesActivity.amountValue
						.addTextChangedListener(salesActivity.amountTextWatcher);

			}
		}
	}
}
