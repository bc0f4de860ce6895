/*
 * Confirm-dialog callback tied to one OrderDetailActivity. The order number is read from the
 * activity's orderData when confirm is pressed, not when the callback is built, so it reflects any
 * reload in between.
 */
package com.ixsalia.modules;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

final class OrderDetailDialogCallbackE implements ConfirmDialogBuilder.ConfirmDialogCallback {
    final OrderDetailActivity activity;

    OrderDetailDialogCallbackE(OrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the current order's code to PreorderSyncTask. Cancelling does nothing.
     */
    public final void onConfirm() {
        this.activity.new PreorderSyncTask().execute(new Object[]{this.activity.orderData.orderNoText});
    }

    public final void onCancel() {
    }
}
