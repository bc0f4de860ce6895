/*
 * Records a filter-click event and opens FilterPurchaseActivity with startActivityForResult under
 * request code 0, so its result is delivered back to the purchase report.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class PurchaseReportFilterClickListener implements View.OnClickListener {

    final StatisticsByPurchaseActivity activity;

    PurchaseReportFilterClickListener(StatisticsByPurchaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_purchase_expense_report_click_filter");
        final Intent it = new Intent();
        it.setClass(activity, FilterPurchaseActivity.class);
        activity.startActivityForResult(it, 0);
    }
}
