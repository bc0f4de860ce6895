/*
 * Logs an analytics event, then opens FilterActivity for a result with request code 0, so any
 * reply reaches this screen's onActivityResult.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class StatisticsByPartnerFilterClickListener implements View.OnClickListener {
    final StatisticsByPartnerActivity activity;

    StatisticsByPartnerFilterClickListener(StatisticsByPartnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_customer_sales_report_click_filter");
        Intent intent = new Intent();
        intent.setClass(activity, FilterActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
