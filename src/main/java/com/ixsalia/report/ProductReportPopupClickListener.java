/*
 * Each click opens a SortPopup built from the activity's cachedRows and anchored to the clicked
 * view.
 */
package com.ixsalia.report;

import android.view.View;

import com.ixsalia.ui.sortpopup.SortPopup;

final class ProductReportPopupClickListener implements View.OnClickListener {
    final StatisticsByProductActivity activity;

    ProductReportPopupClickListener(StatisticsByProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SortPopup popup = new SortPopup(activity, activity.cachedRows);
        popup.show(v);
    }
}
