/*
 * Handles the continue button of the root warning dialog by carrying out the outcome InitCardTask
 * held back. After dismissing the dialog, it shows the error dialog if the held TaskParams failed,
 * and otherwise opens the pay view.
 */
package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.control.MessageDialog;

final class RootDialogYesListener implements View.OnClickListener {
    final InitCardTask owner;

    final MessageDialog dialog;

    final TaskParams state;

    final PayActivity activity;

    RootDialogYesListener(InitCardTask owner,
            MessageDialog dialog, TaskParams state,
            PayActivity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.state.failed) {
            this.owner.showErrorDialog(this.state);
        } else {
            this.owner.showPayView(this.activity);
        }
    }
}
