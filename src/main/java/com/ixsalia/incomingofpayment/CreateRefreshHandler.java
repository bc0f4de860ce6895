/*
 * Handler that, on any message, has the create screen apply the input dialog's result using that
 * screen's current item adapter.
 */
package com.ixsalia.incomingofpayment;

import android.os.Handler;
import android.os.Message;

final class CreateRefreshHandler extends Handler {
    final IncomingOfPayment_create activity;

    CreateRefreshHandler(IncomingOfPayment_create incomingOfPayment_create) {
        this.activity = incomingOfPayment_create;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message itself is not read; its arrival alone triggers the update.
        activity.applyDialogInput(activity.itemAdapter);
    }

}
