/*
 * Recomputes the line amount as quantity times net price after the quantity text changes. This
 * happens only when a net price is present and the quantity is more than a lone sign. The result,
 * formatted to two decimals with a dot, goes to the amount field, the order amount and, depending
 * on a preference, the received amount. The amount field's watcher is detached only around these
 * writes.
 */
package com.ixsalia.sales;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class QuickSalesQuantityWatcher implements TextWatcher {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesQuantityWatcher(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void afterTextChanged(Editable arg0) {
		MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_sales_click_input_qty");
		double qty = 0;
		String qtyPattern = quickInputActivity.qtyEdit.getText().toString().trim();
		String unitPricePattern = quickInputActivity.netPriceEdit.getText().toString().trim();
		boolean qtyIsIncomplete = false;

		if (!unitPricePattern.equals("")) {
			// A lone "+" or "-" is treated as typing still in progress and skipped silently, while
			// other unparseable text raises an error toast.
			qtyIsIncomplete = (qtyPattern.equals("") || qtyPattern.equals("+")
					|| qtyPattern.equals("-"));
			if (!qtyIsIncomplete) {
				double price = 0;
				try {
					price = Double.parseDouble(unitPricePattern);
					qty = Double.parseDouble(qtyPattern);
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(quickInputActivity.getApplicationContext(),
							quickInputActivity
							.getString(R.string.sales_new_numberFormatError),
							2000).show();
					// No reattach is needed here, because the amount watcher is detached only
					// after parsing succeeds.
					return;
				}
				quickInputActivity.amountEdit.removeTextChangedListener(
						quickInputActivity.amountWatcher);
				// Example: quantity 4 and price 1.25 give 5.0, shown as "5.00"; a negative
				// quantity yields a negative amount.
				double amount = qty * price;
				DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
				quickInputActivity.amountEdit.setText(df.format(amount));
				quickInputActivity.orderAmountText.setText(df.format(amount));
				SharedPreferences settings = quickInputActivity
					.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
				// A missing preference reads as true, so the received amount follows the amount;
				// false writes 0.00.
				boolean isPaidOrNot = settings.getBoolean("cf_isPaidorNotConf", true);
				if (isPaidOrNot) {
					quickInputActivity.orderReceivedEdit.setText(df.format(amount));
				} else {
					quickInputActivity.orderReceivedEdit.setText("0.00");
				}
				quickInputActivity.amountEdit.addTextChangedListener(
						quickInputActivity.amountWatcher);
			}
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
