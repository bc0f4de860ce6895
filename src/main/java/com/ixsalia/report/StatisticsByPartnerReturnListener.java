/*
 * Logs an analytics event for the return button through MobclickAgent, then finishes the partner
 * statistics screen.
 */
package com.ixsalia.report;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class StatisticsByPartnerReturnListener implements View.OnClickListener {
    final StatisticsByPartnerActivity activity;

    StatisticsByPartnerReturnListener(StatisticsByPartnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_customer_sales_report_click_return");
        activity.finish();
    }
}
