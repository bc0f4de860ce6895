/*
 * Looks up a product by the barcode field's text whenever the watched text changes. On a match, it
 * copies the product's id, name and buy price into the new-purchase screen and sets
 * selectedProductId. With no match, the id label is set to the s_iidValue string, and the name and
 * price are left as they were. Empty barcode text does nothing.
 */
package com.ixsalia.purchases;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixsalia.milestone.R;

final class PurchaseNewOrderNoWatcher implements TextWatcher {
    final Purchases_new purchasesNew;

    PurchaseNewOrderNoWatcher(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void afterTextChanged(Editable s) {
		// 按条码查找商品并填充商品信息
		String barcode = purchasesNew.barcodeEdit.getText().toString().trim();
		if (!barcode.equals("")) {
			ProductStockDao qrm = new ProductStockDao(purchasesNew);
			String id = "0";			// 商品ID
			Cursor cu = qrm.queryProductByBarcode(barcode);
			double n = 0.0D; // 商品实际单价

			// Only the first row is used when several products share the barcode.
			if (cu.getCount() > 0) {
				cu.moveToFirst();
				id = cu.getLong(cu.getColumnIndex("_id")) + "";
				n = cu.getDouble(cu.getColumnIndex("fBuyPrice"));
				String name = cu.getString(cu.getColumnIndex("sProductName"));
				purchasesNew.selectedProductId = Long.parseLong(id);
				//更新productButton的Text值
				purchasesNew.productIdText.setText(purchasesNew.selectedProductId + "");
				purchasesNew.productButton.setText(name);
				// The price is written in Java's double-to-string form, so 12.5 shows as 12.5 and
				// 3 as 3.0.
				purchasesNew.netPriceEdit.setText(n + "");

			} else {
				cu.close();
				id = purchasesNew.getString(R.string.s_iidValue);
				purchasesNew.productIdText.setText(id);
			}
			cu.close();
			// A new DAO is opened and closed on every non-empty change of the watched text.
			qrm.close();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}
