/*
 * Recomputes the amount field as quantity times net price, with two decimals, after the watched
 * text changes. It returns early when either input cannot yet be parsed. While writing, it removes
 * amountWatcher from the amount field so that setting the amount does not trigger that watcher.
 */
package com.ixsalia.purchases;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;

final class PurchaseNewAmountWatcher implements TextWatcher {
    final Purchases_new purchasesNew;

    PurchaseNewAmountWatcher(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void afterTextChanged(Editable s) {
		// 取出数量和单价
		String qtyText = purchasesNew.qtyEdit.getText().toString().trim();
		String ppu = purchasesNew.netPriceEdit.getText().toString().trim();
		if (ppu.equals("") || ppu.equals(".")) {
			// 如果单价为空，直接退出不作响应
			return;
		}
		// A lone sign or decimal point is not a number yet, so it is skipped just like empty text.
		boolean isEmtryText = qtyText.equals("") || qtyText.equals("+") || qtyText.equals("-")
				|| qtyText.equals(".") || qtyText.equals("+.") || qtyText.equals("-.");
		if (isEmtryText) {
			return;
		} else {
			double netPrice = Double.parseDouble(ppu);

			// 每次先解除对amountWatcher的绑定，计算完之后再绑定
			purchasesNew.amountEdit.removeTextChangedListener(purchasesNew.amountWatcher);
			// Example: quantity 3 and price 2.5 give 7.50, and quantity -2 gives -5.00.
			// DecimalFormat rounds half-even by default, so 0.125 shows as 0.12.
			double quantity = Double.parseDouble(qtyText) * netPrice;
			DecimalFormat df = new DecimalFormat("0.00");
			// setText replaces the whole amount text, so any amount typed by hand is overwritten
			// on the next quantity or price change.
			purchasesNew.amountEdit.setText(df.format(quantity));
			//金额改动之后，需要重新绑定amountWatcher
			purchasesNew.amountEdit.addTextChangedListener(purchasesNew.amountWatcher);
		}
	}
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}
