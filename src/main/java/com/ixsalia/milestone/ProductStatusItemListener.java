/*
 * Writes the status chosen in the change screen's picker into stockStatusValue. statuses is the
 * array the dialog displays, so the clicked index selects the matching text.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class ProductStatusItemListener implements DialogInterface.OnClickListener {

    final ProductStatusClickListener parent;

    private final String[] statuses;


    ProductStatusItemListener(ProductStatusClickListener parent, String[] statuses) {
        this.parent = parent;
        this.statuses = statuses;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        parent.activity.stockStatusValue.setText(statuses[index]);
    }
}
