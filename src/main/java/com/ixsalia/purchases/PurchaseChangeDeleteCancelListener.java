/*
 * Handles the negative button of the delete confirmation dialog. Its body is empty, so the dialog
 * just closes and no record changes.
 */
package com.ixsalia.purchases;

import android.content.DialogInterface;

final class PurchaseChangeDeleteCancelListener implements DialogInterface.OnClickListener {
    final PurchaseChangeDeleteClickListener deleteClickListener;

    PurchaseChangeDeleteCancelListener(PurchaseChangeDeleteClickListener purchaseChangeDeleteClickListener) {
        deleteClickListener = purchaseChangeDeleteClickListener;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {

	}
}
