/*
 * Runs the same confirmation flow as DeleteClickListener, but its dialog buttons go to
 * DetailsConfirmDeleteListener and DetailsCancelDeleteListener. As a result, confirming updates
 * the table through DatabaseHelper instead of WarehouseDao.
 */
package com.ixsalia.warehouse;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class DetailsDeleteClickListener implements View.OnClickListener {
    final Warehouse_details details;

    DetailsDeleteClickListener(Warehouse_details details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        // An id of 0 counts as no warehouse, so the user gets only the no-warehouse toast.
        if (details.warehouseId != 0) {
            new AlertDialog.Builder(details).setTitle(details.getString(R.string.ol_deleteItem))
                    .setMessage(details.getString(R.string.ol_deleteItemDetails))
                    .setPositiveButton(details.getString(R.string.ol_yes), new DetailsConfirmDeleteListener(this))
                    .setNegativeButton(details.getString(R.string.ol_no), new DetailsCancelDeleteListener(this)).create().show();
        } else {
            Toast.makeText(details.getApplicationContext(), details.getString(R.string.wh_noWarehouseMsg), 1000).show();
        }
    }
}
