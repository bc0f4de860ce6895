/*
 * Back button on the order details screen; it only finishes the activity and saves no edits.
 */
package com.ixsalia.milestone;

import android.view.View;

final class OrderDetailsBackClick implements View.OnClickListener{
    final orderdetails activity;

    OrderDetailsBackClick(orderdetails orderdetailsActivity) {
        this.activity = orderdetailsActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
