/*
 * Opens the order history list from the payment form. A click logs an analytics event, then starts
 * the sales or the purchases history screen, chosen by the form's businessType.
 */
package com.ixsalia.incomingofpayment;

import android.content.Intent;
import android.view.View;

import com.ixsalia.purchases.PurchasesHistoryActivity;
import com.ixsalia.sales.SalesHistoryActivity;

/**
 * 定义查询订单Button
 */
final class HistoryClickListener implements View.OnClickListener {
    final IncomingOfPayment_create mActivity;
    HistoryClickListener(IncomingOfPayment_create activity) {
        this.mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(mActivity, "ixsalia_android_receive_click_history");
        // 调用查询页面
        Intent i = new Intent();
        // businessType 0 selects the sales history, and any other value selects the purchases
        // history.
        if (mActivity.businessType == 0) {
        	i.setClass(mActivity, SalesHistoryActivity.class);
		} else {
			i.setClass(mActivity, PurchasesHistoryActivity.class);
		}
        mActivity.startActivity(i);
    }
}
