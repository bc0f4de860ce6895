/*
 * Close button of the order picker. It finishes the screen without setting a result, so the caller
 * receives no order number.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

/**
 * 关闭订单选择界面的侦听器
 */
final class OrderFinishClickListener implements View.OnClickListener {
    final IncomingOfPayment_order activity;

    OrderFinishClickListener(IncomingOfPayment_order incomingOfPayment_order) {
        this.activity = incomingOfPayment_order;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
