/*
 * Handles the cancel button of the root warning dialog. It dismisses the dialog, cleans up the pay
 * activity and finishes it with the result "cancel", so the payment ends there.
 */
package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.control.MessageDialog;

final class RootDialogCancelListener implements View.OnClickListener {
    final InitCardTask owner;

    final MessageDialog dialog;

    final PayActivity activity;

    RootDialogCancelListener(InitCardTask owner,
            MessageDialog dialog, PayActivity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.activity.cleanUp();
        this.activity.finishWithResult("cancel");
    }
}
