/*
 * Opens the business partner settings screen for the payment form. A click logs an analytics
 * event, then starts BusinessPartner for a result and passes the form's transaction type.
 */
package com.ixsalia.incomingofpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.bpartner.BusinessPartner;

final class BusinessPartnerClickListener implements View.OnClickListener {
    final IncomingOfPayment_create mActivity;
    BusinessPartnerClickListener(IncomingOfPayment_create activity) {
        this.mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(mActivity, "ixsalia_android_receive_click_businesspartner");
        //调用操作客户、供应商设置页面
        Intent i = new Intent();
        i.setClass(mActivity, BusinessPartner.class);
        Bundle data = new Bundle();
        data.putString("BusinessType", mActivity.transactionType);
        i.putExtras(data);
        // Request code 1 sets this reply apart from the order-number (2) and linked-order (3)
        // requests that the same form starts.
        mActivity.startActivityForResult(i, 1);
    }
}
