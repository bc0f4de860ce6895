/*
 * Confirm-dialog callback for SalesCreate: confirming closes the screen, and cancelling does
 * nothing, so the screen stays open.
 */
package com.ixsalia.sales;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

final class FinishCallback implements ConfirmDialogBuilder.ConfirmDialogCallback {
    final SalesCreate salesCreate;

    FinishCallback(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onConfirm() {
        salesCreate.finish();
    }

    @Override
    public final void onCancel() {
    }

}
