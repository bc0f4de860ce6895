/*
 * Clears the search field; the text watcher then reruns the filter with an empty search and hides
 * this clear button.
 */
package com.ixsalia.modules;

import android.view.View;

final class StockClearSearchListener implements View.OnClickListener {
    final StockMultiselectionActivity activity;

    StockClearSearchListener(StockMultiselectionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.searchEdit.setText("");
    }
}
