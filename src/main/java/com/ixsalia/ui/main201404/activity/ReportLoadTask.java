package com.ixsalia.ui.main201404.activity;

import android.app.Activity;

import com.ixsalia.util.UiListeners;

final class ReportLoadTask extends UiListeners.FinishClickListener {

    ReportLoadTask(ListReport report, Activity activity) {
        super(activity);
        this.report = report;
    }

    @Override
    public final boolean shouldFinish() {
        // closeSearchIfOpen is called only while searchEnabled is true; otherwise this returns false.
        return report.searchEnabled && report.closeSearchIfOpen();
    }

    final ListReport report;
}
