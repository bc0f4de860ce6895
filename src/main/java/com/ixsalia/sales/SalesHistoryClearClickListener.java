/*
 * Clear button handler that reloads the order list with an empty search string.
 */
package com.ixsalia.sales;

import android.view.View;

final class SalesHistoryClearClickListener implements View.OnClickListener {
    final Sales activity;

    SalesHistoryClearClickListener(Sales sales) {
        this.activity = sales;
    }

    @Override
    public final void onClick(View v) {
        this.activity.loadOrders("");
    }
}
