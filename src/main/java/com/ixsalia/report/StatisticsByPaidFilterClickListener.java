/*
 * Logs an analytics event through MobclickAgent, then opens FilterByPayedActivity for a result
 * with request code 0, so the reply reaches this statistics screen's onActivityResult.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class StatisticsByPaidFilterClickListener implements View.OnClickListener {
    final StatisticsByPaidActivity activity;

    StatisticsByPaidFilterClickListener(StatisticsByPaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_payable_report_click_filter");
        Intent intent = new Intent();
        intent.setClass(activity, FilterByPayedActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
