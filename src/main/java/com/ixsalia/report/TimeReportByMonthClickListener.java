/*
 * Switches the income report to monthly rows by committing showByDay=false and calling
 * loadByMonth. When the static resetToDate flag is set, it first sets fromDate to -1 and toDate to
 * lastQueryTime, then clears the flag so this reset runs only once.
 */
package com.ixsalia.report;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 按月显示
 */
final class TimeReportByMonthClickListener implements View.OnClickListener {

    final StatisticsByTimeActivity activity;

    TimeReportByMonthClickListener(StatisticsByTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_income_report_click_by_month");
        if(StatisticsByTimeActivity.resetToDate == true){
            activity.fromDate = -1;
            activity.toDate = activity.lastQueryTime;
            StatisticsByTimeActivity.resetToDate = false;
        }
        activity.preferencesEditor.putBoolean("showByDay",
                false);
        activity.preferencesEditor.commit();
        activity.loadByMonth();
    }
}
