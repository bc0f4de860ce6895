/*
 * Handles the negative button of the dialog from DetailsDeleteClickListener; its empty onClick
 * lets the dialog close with nothing changed.
 */
package com.ixsalia.warehouse;

import android.content.DialogInterface;

final class DetailsCancelDeleteListener implements DialogInterface.OnClickListener {
    final DetailsDeleteClickListener deleteListener;

    DetailsCancelDeleteListener(DetailsDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
