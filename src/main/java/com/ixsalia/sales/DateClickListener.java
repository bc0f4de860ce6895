/*
 * Logs an analytics event and asks SalesCreate to show its managed dialog with id 1, which the
 * activity creates through its dialog callbacks.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class DateClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    DateClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {
    	MobclickAgent.onEvent(salesCreate,"ixsalia_android_sales_click_date");
        salesCreate.showDialog(1);
    }
}
