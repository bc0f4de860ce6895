/*
 * Reacts to each edit of the unit-price field. It evaluates arithmetic typed into the field, fixes
 * a leading dot and recomputes the line amount as quantity times price. For business type 100001,
 * it also warns when the price is below the product's stock price. The watcher stored as
 * amountTextWatcher is detached while the amount is written, so it does not derive a new price
 * from that amount.
 */
package com.ixsalia.sales;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class PriceTextWatcher2 implements TextWatcher {

	final Sales_new salesActivity;

	PriceTextWatcher2(final Sales_new salesActivity) {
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
		double fNetPrice = 0;
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_business_price");
		final String qty = salesActivity.qtyValue.getText().toString().trim();
		final String netPrice = salesActivity.netPriceValue.getText().toString()
				.trim();

		// When the text holds an operator, CommonUtil.calculate turns it into a result string used
		// for the rest of this method, while the field keeps the typed text; the cursor moves to
		// the end of the edited text.
		boolean containsin = com.ixsalia.util.CommonUtil.containsOperator(netPrice);
		String netPrice1 = netPrice;
		if (containsin) {
			netPrice1 = com.ixsalia.util.CommonUtil.calculate(netPrice);
			salesActivity.netPriceValue.setSelection(s.length());
		}
		// A price starting with a dot, or with a sign and a dot, gets a zero inserted, e.g. .5
		// becomes 0.5 and -.5 becomes -0.5; replace acts on every dot in the text.
		if (netPrice1.indexOf(".") == 0 || netPrice1.indexOf("+.") == 0
				|| netPrice1.indexOf("-.") == 0) {
			netPrice1 = netPrice1.replace(".", "0.");
			salesActivity.netPriceValue.setText(netPrice1);
		}
		boolean priceIsBlank = false;
		if (!(netPrice1.length() != 0 && !netPrice1.equals("") && netPrice1 != null && !netPrice1
				.equals("."))) {
			priceIsBlank = true;
		}

		// The amount is recomputed only with a non-zero quantity and a non-blank price; e.g.
		// quantity 3 and price 2.5 write 7.50.
		if (!(qty == null || qty.equals("") || qty.length() == 0 || com.ixsalia.util.CommonUtil2
				.toDouble(qty) == 0) && priceIsBlank == false) {

			double qtyValue = 0;

			// 暂时移除金额监听，避免金额与单价互相触发
			salesActivity.amountValue
					.removeTextChangedListener(salesActivity.amountTextWatcher);
			try {
				qtyValue = Double.parseDouble(qty);
				fNetPrice = Double.parseDouble(netPrice1);
			} catch (final Exception e) {
				e.printStackTrace();
				Toast.makeText(
						salesActivity.getApplicationContext(),
						salesActivity
								.getString(R.string.sales_new_numberFormatError),
						2000).show();
			}
			final double amount = qtyValue * fNetPrice;
			final DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
			salesActivity.amountValue.setText(decimalFormat.format(amount));
			salesActivity.amountValue
					.addTextChangedListener(salesActivity.amountTextWatcher);
		}



		if (priceIsBlank == false) {// 单价不为空时才处理
			// 当此产品的销售单价低于进货成本时提出警告

			final String productIdValue = salesActivity.productIdValue.getText()
					.toString();

			final ProductTransactionDb pdb = new ProductTransactionDb(
					salesActivity);

			// Only business type 100001 with a product id filled in queries the product; the
			// helper is opened for every non-blank price and closed below either way.
			if (salesActivity.bizType.equals("100001")
					&& !productIdValue.equals("")) {
				final Cursor c = pdb.getProductCursorById(productIdValue);

				if (c.moveToFirst()) {

					final double fStockPrice = c.getDouble(c
							.getColumnIndex("fStockPrice"));

					// A warning toast appears when the product's fStockPrice exceeds the price;
					// e.g. stock price 8 and price 7.5 warn.
					if (fStockPrice > fNetPrice) {
						Toast.makeText(
								salesActivity.getApplicationContext(),
								salesActivity
										.getString(R.string.s_sellPriceIsMuchLow)
										+ "",
								1000 * 3 / 10).show();
					}
					c.close();

				}
			}

			pdb.close();

		}

	}

}
