package com.ixsalia.report;

import android.view.View;

import com.analytics.events.EventTracker;

final class StatisticsByPaidReturnListener implements View.OnClickListener {
    final StatisticsByPaidActivity activity;

    StatisticsByPaidReturnListener(StatisticsByPaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Logs the return tap before finishing, while the activity can still serve as context.
        EventTracker.track(activity, "ixsalia_android_payable_report_click_return");
        activity.finish();
    }
}
