/*
 * Closes the filter screen on click without calling submitFilter.
 */
package com.ixsalia.report;

import android.view.View;

final class FilterReturnListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterReturnListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
