/*
 * Negative-button handler of the order delete dialog; it does nothing, so the dialog just closes
 * and the order is kept.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class OrderDeleteCancelClick implements android.content.DialogInterface.OnClickListener {
    final OrderDetailsDeleteClick owner;

    OrderDeleteCancelClick(OrderDetailsDeleteClick orderDetailsDeleteClick) {
        this.owner = orderDetailsDeleteClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
