package com.ixsalia.warehouse;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class DeleteClickListener implements View.OnClickListener {
    final Warehouse_details change;

    DeleteClickListener(Warehouse_details change) {
        this.change = change;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 means no warehouse is loaded. In that case a toast is shown instead of the confirm
        // dialog, and nothing is deleted.
        if (change.warehouseId != 0) {
            new AlertDialog.Builder(change).setTitle(change.getString(R.string.ol_deleteItem))
                    .setMessage(change.getString(R.string.ol_deleteItemDetails))
                    .setPositiveButton(change.getString(R.string.ol_yes), new ConfirmDeleteListener(this))
                    .setNegativeButton(change.getString(R.string.ol_no), new CancelDeleteListener(this)).create().show();
        } else {
            Toast.makeText(change.getApplicationContext(), change.getString(R.string.wh_noWarehouseMsg), 1000).show();
        }

    }
}
