/*
 * Back button of the order operation screen; it finishes the activity without saving and without
 * setting a result.
 */
package com.ixsalia.milestone;

import android.view.View;

final class OrderOperationBackClick implements View.OnClickListener {
    final orderOperationActivity activity;

    OrderOperationBackClick(orderOperationActivity orderOperationActivity) {
        this.activity = orderOperationActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
