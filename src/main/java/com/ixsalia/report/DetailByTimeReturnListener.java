/*
 * Finishes the time detail screen and, if StatisticsByTimeActivity.currentActivity holds an
 * instance, calls loadReport on it to rebuild that report.
 */
package com.ixsalia.report;

import android.view.View;

final class DetailByTimeReturnListener implements View.OnClickListener {
    final DetailByTimeActivity activity;

    DetailByTimeReturnListener(DetailByTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        if (StatisticsByTimeActivity.currentActivity != null) {
            StatisticsByTimeActivity _parent = (StatisticsByTimeActivity) StatisticsByTimeActivity.currentActivity;

            _parent.loadReport();
        }
    }
}
