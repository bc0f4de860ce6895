package com.ixsalia.sales;

import android.text.Editable;
import android.text.TextWatcher;

import com.analytics.event.EventTracker;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.util.CommonUtil;

/**
 * 数量控件
 */
final class QuantityTextWatcher implements TextWatcher {
    /**
     * Recomputes the line amount from quantity and price whenever the quantity changes.
     */
    final SalesCreate salesCreate;

    QuantityTextWatcher(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        EventTracker.onEvent(salesCreate, "ixsalia_android_sales_click_input_qty");
        String qty = salesCreate.quantityText.getText().toString().trim();
        String price = salesCreate.priceText.getText().toString().trim();
        String productId = salesCreate.productIdText.getText().toString();

        SalesOrderDoc div = new SalesOrderDoc(salesCreate);
        if (SalesOrderDoc.isNotEmpty(qty) && SalesOrderDoc.isNotEmpty(price)) 
        {
        	
        	// With a quantity of 3 and a price of 2.5 this gives 7.5, which is written with two
        	// decimals.
        	double amount=SalesOrderDoc.multiply(qty, price);
       		
            // The amount watcher is detached during the write so this computed amount does not
            // recalculate the price. It is reattached right after.
            salesCreate.amountText.removeTextChangedListener(salesCreate.amountWatcher);
            salesCreate.amountText.setText(CommonUtil.formatTwoDecimals(amount));
            salesCreate.amountText.addTextChangedListener(salesCreate.amountWatcher);

           div.close();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
