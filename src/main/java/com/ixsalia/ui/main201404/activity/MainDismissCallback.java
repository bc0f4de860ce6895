/*
 * Confirm handler that dismisses MainActivity's dialog and sets the field to null so later checks
 * see no open dialog; cancel does nothing.
 */
package com.ixsalia.ui.main201404.activity;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

final class MainDismissCallback implements ConfirmDialogBuilder.ConfirmDialogCallback {

    MainDismissCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.dialog.dismiss();
        activity.dialog = null;
    }

    @Override
    public final void onCancel() { }

    final MainActivity activity;
}
