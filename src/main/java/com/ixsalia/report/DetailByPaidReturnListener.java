/*
 * Closes the paid detail screen and, when StatisticsByPaidActivity.currentActivity holds an
 * instance, rebuilds that screen's data. It closes the old cursors and helper, opens a new
 * DatabaseHelper, re-runs getPaidStatistics for the detail and summary rows, and redraws the
 * summary and the list.
 */
package com.ixsalia.report;

import android.view.View;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

final class DetailByPaidReturnListener implements View.OnClickListener {
    final DetailByPaidActivity activity;

    DetailByPaidReturnListener(DetailByPaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        if (StatisticsByPaidActivity.currentActivity != null) {
            StatisticsByPaidActivity statistics4Paid = (StatisticsByPaidActivity) StatisticsByPaidActivity.currentActivity;

            // The old cursors and helper are closed before their fields are replaced, so the
            // previous ones are not left open.
            if (statistics4Paid.detailCursor != null) {
                statistics4Paid.detailCursor.close();
            }
            if (statistics4Paid.summaryCursor != null) {
                statistics4Paid.summaryCursor.close();
            }
            if (statistics4Paid.helper != null) {
                statistics4Paid.helper.close();
            }
            statistics4Paid.helper = new DatabaseHelper(statistics4Paid);

            // Both queries pass 0L for the first two arguments and the screen's userId; only the
            // last flag differs, true for the detail cursor and false for the summary.
            statistics4Paid.detailCursor = statistics4Paid.helper.getPaidStatistics(0L, 0L, statistics4Paid.userId, true);
            statistics4Paid.summaryCursor = statistics4Paid.helper.getPaidStatistics(0L, 0L, statistics4Paid.userId, false);
            statistics4Paid.showSummary(statistics4Paid.summaryCursor);
            statistics4Paid.bindListAdapter(statistics4Paid.detailCursor, R.layout.paid_list_item);
        }
    }
}
