/*
 * Opens the OrderNoInput screen from the payment form after logging an analytics event. It passes
 * the form's transaction type and current order number as string extras.
 */
package com.ixsalia.incomingofpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.setting.OrderNoInput;

final class OrderNoClickListener implements View.OnClickListener {
    final IncomingOfPayment_create mActivity;
    OrderNoClickListener(IncomingOfPayment_create activity) {
        this.mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(mActivity, "ixsalia_android_receive_click_order_no");
        //调用操作设置订单号页面
        Intent i = new Intent();
        i.setClass(mActivity, OrderNoInput.class);
        Bundle data = new Bundle();
        data.putString("BusinessType", mActivity.transactionType);
        data.putString("sOrderNo", mActivity.orderNo);
        i.putExtras(data);
        // Started for a result with request code 2, distinct from the partner (1) and linked-order
        // (3) requests of the same form.
        mActivity.startActivityForResult(i, 2);
    }
}
