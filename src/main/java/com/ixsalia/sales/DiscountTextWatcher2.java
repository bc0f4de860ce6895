/*
 * Recomputes the order total from the item amounts and the discount rate each time the discount
 * text changes, writing the same total into both the order amount and the received field.
 */
package com.ixsalia.sales;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 订单折扣率监听
 */
final class DiscountTextWatcher2 implements TextWatcher {

	final Sales_new salesActivity;

	DiscountTextWatcher2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {

	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {

	}

	@Override
	public final void afterTextChanged(final Editable s) {

		String discount = salesActivity.discountValue.getText().toString().trim();

		// An empty discount counts as 100, leaving the full item sum.
		if (discount.equals("")) {

			discount = "100";

		}

		final double rate;
		try {
			rate = Double.parseDouble(discount);
		} catch (NumberFormatException e) {
			// Unparseable text, such as a lone dot, leaves both totals as they were.
			return;
		}
		// The rate is a percentage: items summing to 200 at discount 85 give 200 * 85 / 100 =
		// 170.0.
		final double orderAmount = (Sales_new.sumItemAmount(salesActivity.itemList) * rate) / 100;
		// The double is appended without rounding or formatting, so text such as 170.0 appears.
		salesActivity.orderAmountTxw.setText(new StringBuilder().append(orderAmount).toString());
		salesActivity.orderReceivedEdt.setText(new StringBuilder().append(orderAmount).toString());

	}

}
