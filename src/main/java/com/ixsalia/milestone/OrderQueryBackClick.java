/*
 * Back button of the order query screen; it only finishes the activity and sets no result.
 */
package com.ixsalia.milestone;

import android.view.View;

final class OrderQueryBackClick implements View.OnClickListener {
    final orderQuery activity;

    OrderQueryBackClick(orderQuery orderQueryActivity) {
        this.activity = orderQueryActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
