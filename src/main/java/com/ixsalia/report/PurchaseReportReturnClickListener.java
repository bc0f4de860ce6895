/*
 * Records the return-button event and finishes the purchase report, so Android shows the screen
 * below it on the back stack.
 */
package com.ixsalia.report;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class PurchaseReportReturnClickListener implements View.OnClickListener {

    final StatisticsByPurchaseActivity activity;

    PurchaseReportReturnClickListener(StatisticsByPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_purchase_expense_report_click_return");
        //按一下返回键 ,返回到上一级
        activity.finish();
    }

}
