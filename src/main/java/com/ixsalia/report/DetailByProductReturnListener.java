/*
 * Closes the product detail screen and, when StatisticsByProductActivity.currentActivity holds an
 * instance, calls refresh on that statistics screen.
 */
package com.ixsalia.report;

import android.view.View;

final class DetailByProductReturnListener implements View.OnClickListener {
    final DetailByProductActivity activity;

    DetailByProductReturnListener(DetailByProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        activity.finish();
        if (StatisticsByProductActivity.currentActivity != null) {
            StatisticsByProductActivity parent = (StatisticsByProductActivity) StatisticsByProductActivity.currentActivity;
            parent.refresh();
        }

    }
}
