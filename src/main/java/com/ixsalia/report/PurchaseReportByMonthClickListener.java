/*
 * Switches the purchase report to monthly rows. It clears summaryMode, opens a new DatabaseHelper,
 * and runs querySalesSummary twice with the activity's filters, once for the list and once for the
 * totals, then shows both.
 */
package com.ixsalia.report;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.DatabaseHelper;

/**
 * 按月显示
 */
final class PurchaseReportByMonthClickListener implements View.OnClickListener {

    final StatisticsByPurchaseActivity activity;

    PurchaseReportByMonthClickListener(StatisticsByPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_purchase_expense_report_click_by_month");
        StatisticsByPurchaseActivity.summaryMode = false;//按月为false

        activity.dataQuery = new DatabaseHelper(activity);
        // The two trailing flags choose the result: false, true fills the list; false, false gives
        // the totals row.
        activity.listCursor = activity.dataQuery.querySalesSummary(activity.fromDate, activity.toDate,
                activity.productId, activity.partnerId, activity.userId, false, true);
        activity.summaryCursor = activity.dataQuery.querySalesSummary(activity.fromDate, activity.toDate,
                activity.productId, activity.partnerId, activity.userId, false, false);

        activity.showTotal(activity.summaryCursor);
        activity.showCursorList(activity.listCursor);
    }
}
