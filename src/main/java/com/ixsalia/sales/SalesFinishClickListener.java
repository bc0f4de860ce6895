/*
 * Button handler that only closes the Sales activity it was built with.
 */
package com.ixsalia.sales;

import android.view.View;

final class SalesFinishClickListener implements View.OnClickListener {
    final Sales activity;

    SalesFinishClickListener(Sales sales) {
        this.activity = sales;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
