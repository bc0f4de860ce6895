/*
 * Recomputes the line amount from quantity and price whenever the price field changes. It acts
 * only when quantity and price are non-empty and a product id is set. For type 100015 it first
 * calls SalesOrderDoc.warnLowSellPrice with the product id and price.
 */
package com.ixsalia.sales;

import android.text.Editable;
import android.text.TextWatcher;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.util.CommonUtil;

/***
 * 价格控件变化的监听
 */
final class PriceTextWatcher implements TextWatcher {
    final SalesCreate salesCreate;

    PriceTextWatcher(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        MobclickAgent.onEvent(salesCreate, "ixsalia_android_sales_click_business_price");
        String qty = salesCreate.qtyEdit.getText().toString().trim();
        String price = salesCreate.netPriceEdit.getText().toString().trim();
        String productId = salesCreate.productIdText.getText().toString();

        SalesOrderDoc div = new SalesOrderDoc(salesCreate);
        if (!SalesOrderDoc.isNotEmpty(qty)) {
            div.release();
        } else if (!SalesOrderDoc.isNotEmpty(price)) {
            div.release();
        } else if ("".equals(productId) || salesCreate.getString(R.string.s_iidValue).equals(productId)) {
            div.release();
        } else {
        	//当前是销售单
        	if (salesCreate.transactionType.equals("100015")) {
				SalesOrderDoc.warnLowSellPrice(productId,price);
			}
        	double amount=SalesOrderDoc.multiply(qty, price);
            // Removing amountWatcher during the write stops AmountTextWatcher from deriving a new
            // price from this amount and looping back into this watcher.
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
