/*
 * Handles the delete button on Warehouse_details. When a warehouse id is set, it shows a yes/no
 * confirmation dialog whose buttons go to ConfirmDeleteListener and CancelDeleteListener;
 * otherwise it only shows a toast.
 */
package com.ixsalia.warehouse;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class DeleteClickListener implements View.OnClickListener {
    final Warehouse_details details;

    DeleteClickListener(Warehouse_details details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        // An id of 0 counts as no warehouse, so no dialog is shown.
        if (details.warehouseId != 0) {
            new AlertDialog.Builder(details).setTitle(details.getString(R.string.ol_deleteItem))
                    .setMessage(details.getString(R.string.ol_deleteItemDetails))
                    .setPositiveButton(details.getString(R.string.ol_yes), new ConfirmDeleteListener(this))
                    .setNegativeButton(details.getString(R.string.ol_no), new CancelDeleteListener(this)).create().show();
        } else {
            Toast.makeText(details.getApplicationContext(), details.getString(R.string.wh_noWarehouseMsg), 1000).show();
        }

    }
}
