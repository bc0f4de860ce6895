/*
 * Passes each click, with its view, to SalesMultiselectionActivity.onMainListAddGiftClick; the
 * listener holds no state of its own.
 */
package com.ixsalia.sales;

import android.view.View;

final class MultiselectionAddGiftClickListener implements View.OnClickListener {
    final SalesMultiselectionActivity activity;

    MultiselectionAddGiftClickListener(SalesMultiselectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onMainListAddGiftClick(view);
    }
}
