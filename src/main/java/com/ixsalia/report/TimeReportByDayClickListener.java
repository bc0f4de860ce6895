/*
 * Switches the income report to daily rows. It commits showByDay=true to preferences before
 * loadByDay, so TimeReportItemClickListener reads the same mode later.
 */
package com.ixsalia.report;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 按天显示
 */
final class TimeReportByDayClickListener implements View.OnClickListener {

    final StatisticsByTimeActivity activity;

    TimeReportByDayClickListener(StatisticsByTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_income_report_click_by_day");
        activity.preferencesEditor.putBoolean("showByDay",
                true);
        activity.preferencesEditor.commit();
        activity.loadByDay();
    }
}
