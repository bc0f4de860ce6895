/*
 * Logs an analytics event for the return button through MobclickAgent, then finishes the paid
 * statistics screen.
 */
package com.ixsalia.report;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class StatisticsByPaidReturnListener implements View.OnClickListener {
    final StatisticsByPaidActivity activity;

    StatisticsByPaidReturnListener(StatisticsByPaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_payable_report_click_return");
        activity.finish();
    }
}
