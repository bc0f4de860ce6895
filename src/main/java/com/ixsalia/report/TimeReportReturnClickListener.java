/*
 * Records the return-button event on the income report and finishes the activity, returning to the
 * screen below it on the back stack.
 */
package com.ixsalia.report;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class TimeReportReturnClickListener implements View.OnClickListener {

    final StatisticsByTimeActivity activity;

    TimeReportReturnClickListener(StatisticsByTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_income_report_click_return");
        //按一下返回键 ,返回到上一级
        activity.finish();
    }
}
