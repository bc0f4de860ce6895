/*
 * Clear button for the order search box: a click runs the order screen's search with an empty
 * condition.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

/**
 * 订单搜索框中的清空按钮
 */
final class OrderClearClickListener implements View.OnClickListener {
    final IncomingOfPayment_order activity;

    OrderClearClickListener(IncomingOfPayment_order incomingOfPayment_order) {
        this.activity = incomingOfPayment_order;
    }

    @Override
    public final void onClick(View v) {
        activity.search("");
    }
}
