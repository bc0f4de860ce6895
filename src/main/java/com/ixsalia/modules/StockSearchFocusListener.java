/*
 * Swaps the scan button and the close-keyboard view as the search field gains or loses focus, so
 * only one of the two is shown.
 */
package com.ixsalia.modules;

import android.view.View;

final class StockSearchFocusListener implements View.OnFocusChangeListener {
    final StockMultiselectionActivity activity;

    StockSearchFocusListener(StockMultiselectionActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        // While the field has focus the close view is offered to drop the keyboard; otherwise the
        // scan button is shown.
        if (hasFocus) {
            this.activity.scanButton.setVisibility(View.GONE);
            this.activity.closeScanView.setVisibility(View.VISIBLE);
        } else {
            this.activity.scanButton.setVisibility(View.VISIBLE);
            this.activity.closeScanView.setVisibility(View.GONE);
        }
    }
}
