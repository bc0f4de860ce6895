/*
 * Opens FilterActivity from the purchase report with startActivityForResult under request code 0;
 * unlike the other filter listeners, it records no analytics event.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.view.View;

final class PurchaseReportOpenFilterClickListener implements View.OnClickListener {

    final StatisticsByPurchaseActivity activity;

    PurchaseReportOpenFilterClickListener(StatisticsByPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FilterActivity.class);
        activity.startActivityForResult(intent, 0);
    }

}
