/*
 * Switches the product report to its per-product summary: it sets the static summaryMode flag,
 * sets the date range to end at the current time, opens a new DatabaseHelper, and runs the list
 * and summary queries with the activity's product, partner, user and keyword filters. It then
 * hands both cursors to the activity and highlights the left bottom button.
 */
package com.ixsalia.report;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

final class ProductReportByProductClickListener implements View.OnClickListener {

    final StatisticsByProductActivity activity;

    ProductReportByProductClickListener(StatisticsByProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_sales_report_click_by_product");
        // summaryMode is static and shared, so ProductReportItemClickListener reads it later to
        // treat the list as cursor-backed rather than map-backed.
        StatisticsByProductActivity.summaryMode = true;
        activity.fromDate=3;
        activity.toDate=System.currentTimeMillis();

        activity.dataQuery = new DatabaseHelper(activity);
        activity.listCursor = activity.dataQuery.queryList(activity.fromDate, activity.toDate, activity.productId,
                activity.partnerId, activity.userId, activity.keyword);

        activity.summaryCursor = activity.dataQuery.querySalesSummary(activity.fromDate, activity.toDate, activity.productId,
                activity.partnerId, activity.userId);

        activity.showCursorList(activity.listCursor);
        activity.fillSummary(activity.summaryCursor);

        StatisticsByProductActivity.selectBottomButton(activity, R.id.statistics_view_buttom_layout_button_left);
    }
}
