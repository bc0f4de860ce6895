/*
 * Clears the static resetToDate flag so a later monthly switch keeps the current date range, then
 * records a filter-click event and opens FilterActivity under request code 0.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class TimeReportFilterClickListener   implements View.OnClickListener {

    final StatisticsByTimeActivity activity;

    TimeReportFilterClickListener(StatisticsByTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_income_report_click_filter");
        StatisticsByTimeActivity.resetToDate = false;
        final Intent it = new Intent();
        it.setClass(activity, FilterActivity.class);
        activity.startActivityForResult(it, 0);
    }

}
