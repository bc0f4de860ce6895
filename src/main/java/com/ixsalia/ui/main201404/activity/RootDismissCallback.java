/*
 * Confirm handler that dismisses MainRootActivity's static loadingDialog; any exception from that
 * call, including a null dialog, is ignored, and cancel does nothing.
 */
package com.ixsalia.ui.main201404.activity;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

public final class RootDismissCallback implements ConfirmDialogBuilder.ConfirmDialogCallback {

    public RootDismissCallback(MainRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        try {
            MainRootActivity.loadingDialog.dismiss();
        } catch ( Exception e ) {
        }
    }

    @Override
    public final void onCancel() {

    }

    final MainRootActivity activity;
}
