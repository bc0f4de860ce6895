/*
 * Opens the linked-order screen IncomingOfPayment_order for a result after logging an analytics
 * event. The form's transaction type and partner id travel as string extras.
 */
package com.ixsalia.incomingofpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class RefOrderClickListener implements View.OnClickListener {
    final IncomingOfPayment_create mActivity;
    RefOrderClickListener(IncomingOfPayment_create activity) {
        this.mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(mActivity, "ixsalia_android_receive_click_ref_orderno");
        //调用操作关联订单设置页面
        Intent i = new Intent();
        i.setClass(mActivity, IncomingOfPayment_order.class);
        Bundle data = new Bundle();
        data.putString("BusinessType", mActivity.transactionType);
        // The empty-string prefix turns bpartnerId into text, because putString takes a String.
        // Request code 3 is used for this reply.
        data.putString("BPartner", "" + mActivity.bpartnerId);
        i.putExtras(data);
        mActivity.startActivityForResult(i, 3);
    }
}
