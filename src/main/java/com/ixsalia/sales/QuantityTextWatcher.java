/*
 * Recomputes the line amount from quantity and price each time the quantity field changes, doing
 * nothing while either is empty. The two-decimal result is written into the amount field.
 */
package com.ixsalia.sales;

import android.text.Editable;
import android.text.TextWatcher;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.util.CommonUtil;

/**
 * 数量控件
 */
final class QuantityTextWatcher implements TextWatcher {
    final SalesCreate salesCreate;

    QuantityTextWatcher(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        MobclickAgent.onEvent(salesCreate, "ixsalia_android_sales_click_input_qty");
        String qty = salesCreate.qtyEdit.getText().toString().trim();
        String price = salesCreate.netPriceEdit.getText().toString().trim();
        String productId = salesCreate.productIdText.getText().toString();

        SalesOrderDoc div = new SalesOrderDoc(salesCreate);
        if (SalesOrderDoc.isNotEmpty(qty) && SalesOrderDoc.isNotEmpty(price)) 
        {
        	
        	// Unlike PriceTextWatcher, this path runs no product id check and no low-price
        	// warning.
        	double amount=SalesOrderDoc.multiply(qty, price);
       		
            // Removing amountWatcher during the write stops AmountTextWatcher from recomputing the
            // price from this amount. It is added back so manual amount edits still update the
            // price.
            salesCreate.amountEdit.removeTextChangedListener(salesCreate.amountWatcher);
            salesCreate.amountEdit.setText(CommonUtil.formatTwoDecimals(amount));
            salesCreate.amountEdit.addTextChangedListener(salesCreate.amountWatcher);

           div.release();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
