/*
 * Handles the negative button of the delete dialog; its empty onClick lets the dialog close
 * without deleting anything.
 */
package com.ixsalia.warehouse;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    CancelDeleteListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
