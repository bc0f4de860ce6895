/*
 * Switches the purchase report to daily rows by setting the static summaryMode flag to true, then
 * refreshes the activity. PurchaseReportItemClickListener later reads the same flag to parse row
 * keys as days.
 */
package com.ixsalia.report;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 *
 * 按天显示
 */

final class PurchaseReportByDayClickListener implements View.OnClickListener {

    final StatisticsByPurchaseActivity activity;

    PurchaseReportByDayClickListener(StatisticsByPurchaseActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_purchase_expense_report_click_by_day");
        StatisticsByPurchaseActivity.summaryMode = true;
        activity.refresh();
    }
}
