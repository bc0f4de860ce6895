/*
 * Finishes the received detail screen and, when StatisticsByReceivedActivity.receivedActivity is
 * set, gives that screen a new DatabaseHelper. It then re-runs queryReceived for that screen's
 * detail and summary cursors, honouring its unReceivedOnly flag, and redraws its summary and list.
 */
package com.ixsalia.report;

import android.view.View;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

final class DetailByReceivedReturnListener implements View.OnClickListener {
    final DetailByReceivedActivity activity;

    DetailByReceivedReturnListener(DetailByReceivedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();

        if (StatisticsByReceivedActivity.receivedActivity != null) {
            StatisticsByReceivedActivity statistics4Receive = (StatisticsByReceivedActivity) StatisticsByReceivedActivity.receivedActivity;

            statistics4Receive.helper = new DatabaseHelper(statistics4Receive);
            // The detail query passes 0L as the third argument and the summary passes the screen's
            // userId; the fourth argument is true for detail rows and false for the summary.
            statistics4Receive.detailCursor = statistics4Receive.helper.queryReceived(0L, 0L, 0L, true, statistics4Receive.unReceivedOnly);
            statistics4Receive.summaryCursor = statistics4Receive.helper.queryReceived(0L, 0L, statistics4Receive.userId, false, statistics4Receive.unReceivedOnly);
            statistics4Receive.showSummary(statistics4Receive.summaryCursor);
            statistics4Receive.bindListAdapter(statistics4Receive.detailCursor, R.layout.received_list_item);
        }
    }
}
