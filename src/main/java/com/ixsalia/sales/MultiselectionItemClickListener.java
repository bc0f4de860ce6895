/*
 * Passes each click, with its view, to SalesMultiselectionActivity.onMainListItemClick; the
 * listener holds no state of its own.
 */
package com.ixsalia.sales;

import android.view.View;

final class MultiselectionItemClickListener implements View.OnClickListener {
    final SalesMultiselectionActivity activity;

    MultiselectionItemClickListener(SalesMultiselectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onMainListItemClick(view);
    }
}
