/*
 * Handles a confirmed delete from DetailsDeleteClickListener's dialog by writing to T_WAREHOUSE
 * directly rather than through WarehouseDao. It opens a DatabaseHelper on the Warehouse_details
 * activity and marks that activity's warehouse inactive, unless it is the helper's default
 * warehouse. It then toasts the outcome, closes the helper and finishes the activity.
 */
package com.ixsalia.warehouse;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

final class DetailsConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DetailsDeleteClickListener deleteListener;

    DetailsConfirmDeleteListener(DetailsDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DatabaseHelper helper = new DatabaseHelper(deleteListener.details);
        long id = deleteListener.details.warehouseId;
        boolean log = false;
        // the default warehouse is never deactivated
        if (id != helper.defaultWarehouseId) {
            // Sets sIsActive to 'N' and nIsUpdated to 0, and adds 2 to nUpdateFlag: null becomes 2
            // and 3 becomes 5. The id is a long, so it is concatenated in as a number.
            String sql = "update T_WAREHOUSE set sIsActive = 'N',nIsUpdated=0 , nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id = " + id;
            helper.database.execSQL(sql);
            log = true;
        }

        if (log) {
            deleteListener.details.warehouseName = deleteListener.details.nameEdit.getText().toString().trim();

            Toast.makeText(deleteListener.details.getApplicationContext(), new StringBuilder(String.valueOf(deleteListener.details.getString(R.string.wh_deleterMsg1))).append(deleteListener.details.warehouseName).append(deleteListener.details.getString(R.string.wh_deleterMsg2)).toString(), 1000).show();
        }else{
            Toast.makeText(deleteListener.details.getApplicationContext(), deleteListener.details.getString(R.string.wh_defaultWarehouseNoDeletionNotice), 1000).show();
        }
        // The helper is closed on both the success and the notice path, before the activity
        // finishes.
        helper.close();
        deleteListener.details.finish();
    }
}
