/*
 * Switches the product report to its by-type view. It clears the static summaryMode flag, closes
 * any open DatabaseHelper, rebuilds the in-memory rows through loadRows with argument 5, and
 * totals them with sumTotals. It then shows the list and totals and highlights the right bottom
 * button.
 */
package com.ixsalia.report;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

import java.util.ArrayList;

final class ProductReportByTypeClickListener implements View.OnClickListener {

    final StatisticsByProductActivity activity;

    ProductReportByTypeClickListener(StatisticsByProductActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_sales_report_click_by_product_type");
        StatisticsByProductActivity.summaryMode = false;
        if(null != activity.dataQuery){
            activity.dataQuery.close();
        }
        // A fresh empty list is passed so loadRows does not start from the rows of the previous
        // view.
        activity.listRows = new ArrayList<>();
        activity.listRows = activity.loadRows(activity.listRows, 5);
        activity.totals = StatisticsByProductActivity
                .sumTotals(activity.listRows);
        activity.showProductList();
        activity.showTotals(activity.totals);


        StatisticsByProductActivity.selectBottomButton(activity, R.id.statistics_view_buttom_layout_button_right);
    }

}
