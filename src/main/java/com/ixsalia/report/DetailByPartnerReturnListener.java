/*
 * Closes the partner detail screen and, if StatisticsByPartnerActivity.currentActivity holds an
 * instance, calls loadList on it to reload that screen's list.
 */
package com.ixsalia.report;

import android.view.View;

final class DetailByPartnerReturnListener implements View.OnClickListener {
    final DetailByPartnerActivity activity;

    DetailByPartnerReturnListener(DetailByPartnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        if (StatisticsByPartnerActivity.currentActivity != null) {
            StatisticsByPartnerActivity parent = (StatisticsByPartnerActivity) StatisticsByPartnerActivity.currentActivity;
            parent.loadList();
        }
    }
}
