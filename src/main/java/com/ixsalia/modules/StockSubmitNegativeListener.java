/*
 * Negative button of the submit confirmation; it does nothing, so the picks stay and nothing is
 * submitted.
 */
package com.ixsalia.modules;

import android.content.DialogInterface;

final class StockSubmitNegativeListener implements DialogInterface.OnClickListener {
    final StockSubmitClickListener owner;

    StockSubmitNegativeListener(StockSubmitClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
