/*
 * Back button handler for the sales history screen. It logs an analytics event and closes the
 * activity without starting another one.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SalesHistoryReturnClickListener implements View.OnClickListener {
    final Sales activity;

    SalesHistoryReturnClickListener(Sales sales) {
        this.activity = sales;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "ixsalia_android_sales_history_return");
        this.activity.finish();
    }
}
