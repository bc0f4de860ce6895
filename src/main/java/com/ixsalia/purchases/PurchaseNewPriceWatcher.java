/*
 * Recomputes the amount as quantity times net price after the watched text changes. It writes the
 * result with two decimals while amountWatcher is removed from the amount field. A price that
 * starts with a decimal point is first rewritten with a leading zero.
 */
package com.ixsalia.purchases;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;

final class PurchaseNewPriceWatcher implements TextWatcher {
    final Purchases_new purchasesNew;

    PurchaseNewPriceWatcher(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void afterTextChanged(Editable s) {
		//此处对金额和数量进行了关联计算
		// 计算自动显示小数点计算结果,用setText()不需要触发相应的Listener
		//ppu和qty对应的都是EditText中的值
		String qtyText = purchasesNew.qtyEdit.getText().toString().trim();
		String ppu = purchasesNew.netPriceEdit.getText().toString().trim();
		//当第一个字符为.时，自动加0.
		if ((ppu.indexOf(".") == 0) || (ppu.indexOf("+.") == 0) || (ppu.indexOf("-.") == 0)) {
			ppu = ppu.replace(".", "0.");
			purchasesNew.netPriceEdit.setText(ppu);
		}
		boolean isEmptyText = (ppu.length() == 0) || (ppu == "") || (ppu.equals(null)) || (ppu == ".");
		//解释isEmptyText为真说明当前单价位空，不能参与计算
		if (!((qtyText == "") || (qtyText.equals(null)) || (qtyText.length() == 0) || qtyText.equals(".") || (Double.parseDouble(qtyText) == 0) || (isEmptyText))) {
			purchasesNew.amountEdit.removeTextChangedListener(purchasesNew.amountWatcher);
			double quantity = Double.parseDouble(qtyText) * Double.parseDouble(ppu);
			DecimalFormat df = new DecimalFormat("0.00");
			purchasesNew.amountEdit.setText(df.format(quantity));
			purchasesNew.amountEdit.addTextChangedListener(purchasesNew.amountWatcher);
		}
		if (!isEmptyText) {
			String sProductId = purchasesNew.productIdText.getText().toString();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}
