/*
 * Listener for the No button of the delete-confirmation dialog. It does nothing, so the dialog
 * just closes and the document is kept.
 */
package com.ixsalia.incomingofpayment;

import android.content.DialogInterface;

final class ChangeDeleteCancelListener implements DialogInterface.OnClickListener {
    final ChangeDeleteClickListener owner;

    ChangeDeleteCancelListener(ChangeDeleteClickListener changeDeleteClickListener) {
        this.owner = changeDeleteClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        return;
    }
}
