/*
 * Closes the on-screen keyboard for the search field.
 */
package com.ixsalia.modules;

import android.view.View;

import com.ixsalia.util.CommonUtil2;

final class StockKeyboardHideListener implements View.OnClickListener {
    final StockMultiselectionActivity activity;

    StockKeyboardHideListener(StockMultiselectionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Moving focus to the focus holder first takes it off the search field, whose focus
        // listener then brings back the scan button.
        this.activity.focusView.requestFocus();
        CommonUtil2.hideSoftInput(this.activity);
    }
}
