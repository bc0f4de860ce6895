/*
 * Positive button of the submit confirmation; it reaches the activity through the owning submit
 * listener and submits the selection.
 */
package com.ixsalia.modules;

import android.content.DialogInterface;

final class StockSubmitPositiveListener implements DialogInterface.OnClickListener {
    final StockSubmitClickListener owner;

    StockSubmitPositiveListener(StockSubmitClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.activity.submitSelection();
    }
}
