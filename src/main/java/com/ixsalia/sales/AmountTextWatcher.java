/*
 * Recomputes the net price while the amount field is being edited, so the item inputs of
 * SalesCreate stay consistent. It reads the quantity, price and amount on every change and acts
 * only when all three are non-empty.
 */
package com.ixsalia.sales;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.util.CommonUtil;

/**
 * 金额控件
 */
final class AmountTextWatcher implements TextWatcher {
    final SalesCreate salesCreate;

    AmountTextWatcher(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String qty = salesCreate.qtyEdit.getText().toString().trim();
        String price = salesCreate.netPriceEdit.getText().toString().trim();
        String amount = salesCreate.amountEdit.getText().toString().trim();

        SalesOrderDoc div = new SalesOrderDoc(salesCreate);
        if (SalesOrderDoc.isNotEmpty(qty) && SalesOrderDoc.isNotEmpty(price)) {
            if (SalesOrderDoc.isNotEmpty(amount)) {
            	double tPrice = SalesOrderDoc.safeDivide(qty,amount);
                // fPrice的监听事件
                salesCreate.netPriceEdit.removeTextChangedListener(salesCreate.priceWatcher);
                //价格保留两位小数
                salesCreate.netPriceEdit.setText(CommonUtil.formatTwoDecimals(tPrice));
                salesCreate.netPriceEdit.addTextChangedListener(salesCreate.priceWatcher);
                div.release();
            }
        }
    }
}
