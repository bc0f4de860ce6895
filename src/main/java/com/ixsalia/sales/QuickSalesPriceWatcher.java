/*
 * Reacts to edits of the net price field in two parts. When quantity is a nonzero number and the
 * price is not blank, the amount becomes quantity times price, formatted to two decimals. It is
 * written with the order amount and, per a preference, the received amount, while the amount
 * field's watcher is detached. Then, for bizType 100001 with a product id on the form, the
 * product's fStockPrice is read, and a warning toast shows when it exceeds the entered price.
 * parseOrZero turns unparseable text into 0 for both checks.
 */
package com.ixsalia.sales;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class QuickSalesPriceWatcher implements TextWatcher {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesPriceWatcher(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void afterTextChanged(Editable s) {
		double price = 0.0;
		MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_sales_click_business_price");
		String qtyPattern = quickInputActivity.qtyEdit.getText().toString().trim();
		String unitPricePattern = quickInputActivity.netPriceEdit.getText().toString().trim();

		// A leading dot gets a zero in front, so ".5" becomes "0.5" and "-.5" becomes "-0.5", and
		// the corrected text is written back to the field.
		if (unitPricePattern.indexOf(".") == 0 || unitPricePattern.indexOf("+.") == 0 ||unitPricePattern.indexOf("-.") == 0) {
			unitPricePattern = unitPricePattern.replace(".", "0.");
			quickInputActivity.netPriceEdit.setText(unitPricePattern);
		}
		boolean unitPriceIsBlank = unitPricePattern.length() == 0
			|| unitPricePattern == "" || unitPricePattern.equals(null)
			|| unitPricePattern == ".";

		if ((qtyPattern != "") && (!qtyPattern.equals(null))
				&& (qtyPattern.length() != 0)
				&& (parseOrZero(qtyPattern) != 0)
				&& (!unitPriceIsBlank)) {
			// Detaching amountWatcher keeps that watcher from reacting to the amount written
			// below.
			quickInputActivity.amountEdit.removeTextChangedListener(
					quickInputActivity.amountWatcher);
			double qty = 0.0;
			try {
				qty = Double.parseDouble(qtyPattern);
				price = Double.parseDouble(unitPricePattern);
			} catch (Exception ex) {
				ex.printStackTrace();
				Toast.makeText(quickInputActivity.getApplicationContext(),
						quickInputActivity
						.getString(R.string.sales_new_numberFormatError),
						2000).show();
				// Reattach before returning so the amount field stays watched after a parse
				// failure.
				quickInputActivity.amountEdit.addTextChangedListener(
						quickInputActivity.amountWatcher);
				return;
			}
			// Example: quantity 3 and price 2.5 give 7.5, shown as "7.50".
			double amount = qty * price;
			DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
			quickInputActivity.amountEdit.setText(df.format(amount));
			quickInputActivity.orderAmountText.setText(df.format(amount));
			SharedPreferences settings = quickInputActivity
				.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
			// A missing preference reads as true, so the received amount equals the amount; false
			// writes 0.00.
			boolean isPaidOrNot = settings.getBoolean("cf_isPaidorNotConf", true);
			if (isPaidOrNot) {
				quickInputActivity.orderReceivedEdit.setText(df.format(amount));
			} else {
				quickInputActivity.orderReceivedEdit.setText("0.00");
			}
			quickInputActivity.amountEdit.addTextChangedListener(
					quickInputActivity.amountWatcher);
		}
		
		if(!unitPriceIsBlank){
			String productId = quickInputActivity.productIdText.getText().toString();
			ProductTransactionDb myDbHelper = new ProductTransactionDb(quickInputActivity);
			// The below-cost check runs only when the screen's business type is 100001 and a
			// product id is already in the form.
			if(quickInputActivity.bizType.equals("100001")){
				//销售时售价低于成本价则弹出提示
				if(!productId.equals("")){
					Cursor curProduct = myDbHelper.getProductCursorById(productId);
					// moveToFirst is false when no row has this id, which skips the cost check.
					if(curProduct.moveToFirst()){
						double fStockPrice = curProduct.getDouble(curProduct.getColumnIndex("fStockPrice"));
						price = parseOrZero(unitPricePattern);
						// Warns when the stock price is above the entered price; price here is 0
						// when the entered text is not a number.
						if(fStockPrice>price){
							Toast.makeText(quickInputActivity.getApplicationContext(),
									quickInputActivity.getString(R.string.s_sellPriceIsMuchLow),
									300).show();
						}
					}
					curProduct.close();
				}
			}
			myDbHelper.close();
		}
	}

	/**
	 * Returns 0 for any text Double.parseDouble rejects, such as "" or "+", instead of throwing.
	 */
	private static double parseOrZero(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
