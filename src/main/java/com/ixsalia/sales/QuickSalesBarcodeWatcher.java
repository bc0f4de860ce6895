/*
 * Looks up a product by barcode after each change to the barcode field and, on a match, fills the
 * product name, unit, id and starting net price into the quick input form. Only the first matching
 * row is used. The starting price comes from SalesOrderDoc.resolveLastPrice, seeded with the
 * product's sale price for bizType 100001 or 100015 and its buy price for 100002 or 100016; any
 * other bizType leaves it "0". With no match, the product id field gets the s_iidValue string.
 */
package com.ixsalia.sales;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderDoc;

final class QuickSalesBarcodeWatcher implements TextWatcher {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesBarcodeWatcher(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void afterTextChanged(Editable s) {
		String barcode = quickInputActivity.barcodeEdit.getText().toString().trim();
		// A blank or whitespace-only barcode skips the lookup, leaving the form as it was.
		if (!barcode.equals("")) {
			ProductTransactionDb productDB = new ProductTransactionDb(quickInputActivity);
			Cursor product = productDB.getProductCursorByBarcode(barcode);
			if (product.getCount() > 0) {
				// Pick it and fill in the form.
				product.moveToFirst();
				// selectedProductId is set before resolveLastPrice runs, because that call takes
				// it as an argument together with bpartnerId.
				quickInputActivity.selectedProductId = product.getLong(product.getColumnIndex("_id"));
				String productName = product.getString(product.getColumnIndex("sProductName"));
				String unitName = product.getString(product.getColumnIndex("nProductUnit"));
				quickInputActivity.productEdit.setText(productName);
				quickInputActivity.productAutoText.setText(productName);
				quickInputActivity.productText.setText(productName);
				quickInputActivity.unitIdText.setText(unitName);
				// resolve last price
				SalesOrderDoc order = new SalesOrderDoc(quickInputActivity);
				String lastPrice = "0";
				if (quickInputActivity.bizType.equals("100001")
						|| quickInputActivity.bizType.equals(
						"100015")) {
					// The price is passed as text built by concatenation, so a sale price of 12.5
					// becomes "12.5".
					lastPrice = SalesOrderDoc.resolveLastPrice(product.getDouble(product.getColumnIndex("fSalePrice")) + "", quickInputActivity.selectedProductId, quickInputActivity.bpartnerId);


				} else if (quickInputActivity.bizType.equals("100002")
						|| quickInputActivity.bizType.equals(
						"100016")) {
					lastPrice = SalesOrderDoc.resolveLastPrice(product.getDouble(product.getColumnIndex("fBuyPrice")) + "", quickInputActivity.selectedProductId, quickInputActivity.bpartnerId);
				}
				quickInputActivity.netPriceEdit.setText(lastPrice);
				// The id is written as decimal text, so 57 becomes "57".
				quickInputActivity.productIdText.setText("" + quickInputActivity.selectedProductId);
			} else {
				product.close();
				quickInputActivity.productIdText.setText(quickInputActivity.getString(R.string.s_iidValue));
			}
			// Release the cursor and the database helper once the form has been handled.
			product.close();
			productDB.close();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
