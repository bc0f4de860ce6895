/*
 * Does its work in onTextChanged rather than afterTextChanged. When the quantity field holds a
 * nonzero number and the amount is filled, it derives the net price as amount divided by quantity,
 * with two decimals, while netPriceWatcher is removed. An empty, "." or zero quantity only moves
 * focus to the quantity field.
 */
package com.ixsalia.purchases;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;

final class PurchaseNewQuantityWatcher implements TextWatcher {
    final Purchases_new purchasesNew;

    PurchaseNewQuantityWatcher(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		String qtyText = purchasesNew.qtyEdit.getText().toString().trim();
		String ppu = purchasesNew.netPriceEdit.getText().toString().trim();
		String amountText = purchasesNew.amountEdit.getText().toString().trim();

		if ((qtyText == "") || (qtyText.equals(null)) || (qtyText.length() == 0) || qtyText.equals(".") || (Double.parseDouble(qtyText) == 0)) {
			// 当输入数量时，当数量为空时，自动显示焦点
			purchasesNew.qtyEdit.requestFocus();
		} else {
			// 金额不为空时，按金额和数量反算单价
			boolean isEmpty = (amountText.length() == 0) || (amountText == "") || (amountText.equals(null)) || amountText.equals(".");
			if (!isEmpty) {
				purchasesNew.netPriceEdit.removeTextChangedListener(purchasesNew.netPriceWatcher);
				double quantity = Double.parseDouble(qtyText);
				// 自动设置产品单价到netPriceEdit文本框中，不需要触发事件
				double n_ppu = Double.parseDouble(amountText) / quantity;
				DecimalFormat df = new DecimalFormat("0.00");
				purchasesNew.netPriceEdit.setText(df.format(n_ppu));
				purchasesNew.netPriceEdit.addTextChangedListener(purchasesNew.netPriceWatcher);
			}
		}
	}
}
