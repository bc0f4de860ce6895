/*
 * Records a filter-click event on the receivables report and opens FilterByReceivedActivity under
 * request code 0, so its result is delivered back to this report.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ReceivedReportFilterClickListener  implements View.OnClickListener {

    final StatisticsByReceivedActivity activity;

    ReceivedReportFilterClickListener(StatisticsByReceivedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_receiveable_report_click_filter");
        final Intent it = new Intent();
        it.setClass(activity, FilterByReceivedActivity.class);
        activity.startActivityForResult(it, 0);
    }
}
