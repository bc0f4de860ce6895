/*
 * Passes the click straight to the activity's submitFilter; this listener adds no logic of its
 * own.
 */
package com.ixsalia.report;

import android.view.View;

final class FilterSubmitClickListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterSubmitClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.submitFilter();
    }
}
