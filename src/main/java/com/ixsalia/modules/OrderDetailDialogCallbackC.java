/*
 * Confirm-dialog callback for OrderDetailActivity that, on confirm, runs a new OrderActionTask
 * with code 4; cancelling leaves the activity untouched.
 */
package com.ixsalia.modules;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

final class OrderDetailDialogCallbackC implements ConfirmDialogBuilder.ConfirmDialogCallback {
    final OrderDetailActivity activity;

    OrderDetailDialogCallbackC(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public final void onConfirm() {
        this.activity.new OrderActionTask().execute(new Integer[]{Integer.valueOf(4)});
    }

    public final void onCancel() {
    }
}
