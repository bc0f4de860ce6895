/*
 * Recomputes the discounted order total from the rate typed as a percentage and writes it into
 * both the order amount and the received amount fields.
 */
package com.ixsalia.sales;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixsalia.sales.order.SalesOrderDoc;

final class DiscountTextWatcher implements TextWatcher {
    final SalesCreate salesCreate;

    DiscountTextWatcher(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String pp = salesCreate.discountEdit.getText().toString().trim();
        // An empty rate counts as 100, so clearing the field restores the undiscounted total.
        if (pp.equals("")) {
            pp = "100";
        }
        double rate;
        try {
            rate = Double.parseDouble(pp);
        } catch (NumberFormatException e) {
            return;
        }

        SalesOrderDoc div = new SalesOrderDoc(salesCreate);
        //折扣后金额=商品金额*折扣
        double da_oi = div.sumAmount(salesCreate.items) * rate / 100.0;
        div.release();

        double db = da_oi;
        // Appending an empty string prints the raw double, such as "180.0", with no rounding to
        // two decimals.
        salesCreate.orderAmountText.setText(new StringBuilder(db + "").toString());
        //表头的折扣额暂时与此listview联动
        salesCreate.receivedEdit.setText(new StringBuilder(db + "").toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
