/*
 * Looks up a product by barcode each time the barcode field's text changes, and on a match fills
 * the product id, name, unit and a default unit price into the order form. The price column chosen
 * depends on the activity's business type code, with 0 used for any other code. When no product
 * matches, the product-id field is set to a resource string. A new database helper is opened and
 * closed on every non-blank edit, so each keystroke runs its own query.
 */
package com.ixsalia.sales;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixsalia.milestone.R;

/**
 * 输入条形码时的处理
 */
final class BarcodeTextWatcher2 implements TextWatcher {

	final Sales_new salesActivity;

	BarcodeTextWatcher2(final Sales_new salesActivity) {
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
		final String barcode = salesActivity.barcodeValue.getText()
				.toString().trim();
		// Blank input skips the lookup entirely, leaving the previously filled product fields as
		// they are.
		if (!barcode.equals("")) {
			final ProductTransactionDb productTransactionDb = new ProductTransactionDb(
					salesActivity);
			Cursor c = productTransactionDb.getProductCursorByBarcode(barcode);
			if (c.getCount() > 0) {
				c.moveToFirst();
				// Only the first matching row is used; selectedProductId is kept on the activity
				// and also written into the product id field at the end.
				salesActivity.selectedProductId = c.getLong(c
						.getColumnIndex("_id"));
				final String sProductName = c.getString(c
						.getColumnIndex("sProductName"));
				final String pUnit = c.getString(c
						.getColumnIndex("nProductUnit"));
				salesActivity.productNameTxw.setText(sProductName);
				salesActivity.unitIdTxw.setText(pUnit);
				if (salesActivity.bizType.equals("100001")
						|| salesActivity.bizType.equals("100015")) {// 按业务类型取销售价作为单价
					final double fSalePrice = c.getDouble(c
							.getColumnIndex("fSalePrice"));
					salesActivity.netPriceValue.setText(new StringBuilder()
							.append(fSalePrice).toString());
				} else if (salesActivity.bizType.equals("100002")
						|| salesActivity.bizType.equals("100016")) {// 按业务类型取进货价作为单价
					final double fBuyPrice = c.getDouble(c
							.getColumnIndex("fBuyPrice"));
					salesActivity.netPriceValue.setText(new StringBuilder()
							.append(fBuyPrice).toString());
				} else {
					salesActivity.netPriceValue.setText("0");
				}
				salesActivity.productIdValue.setText(new StringBuilder()
						.append(salesActivity.selectedProductId).toString());
			} else {
				// The no-match path replaces the id field text so the id of a previously matched
				// product is not left shown.
				c.close();
				salesActivity.productIdValue
						.setText(salesActivity.getString(R.string.s_iidValue));
			}
			c.close();
			productTransactionDb.close();
		}
	}
}
