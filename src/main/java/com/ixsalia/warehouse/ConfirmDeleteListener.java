/*
 * Handles a confirmed delete from the dialog that DeleteClickListener builds. It reaches the
 * Warehouse_details activity through that listener and asks WarehouseDao to delete the warehouse
 * whose id the activity holds. It then shows a toast reporting success or the default-warehouse
 * notice, and finishes the activity in either case.
 */
package com.ixsalia.warehouse;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.warehouse.query.WarehouseDao;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    ConfirmDeleteListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WarehouseDao wd = new WarehouseDao(deleteListener.details);
        long id = deleteListener.details.warehouseId;

        wd.loadWarehouse(id);
        wd.applyShopAndUser(WarehouseDao.getShopId(), WarehouseDao.getUserId());
        // A false result is reported with the default-warehouse notice rather than as an error.
        boolean log = wd.deleteWarehouse(id);
        if (log) {
            // The name is reread from the edit field and placed between the two halves of the
            // message, so the toast shows the name currently on screen.
            deleteListener.details.warehouseName = deleteListener.details.nameEdit.getText().toString().trim();
            Toast.makeText(deleteListener.details.getApplicationContext(), new StringBuilder(String.valueOf(deleteListener.details.getString(R.string.wh_deleterMsg1))).append(deleteListener.details.warehouseName).append(deleteListener.details.getString(R.string.wh_deleterMsg2)).toString(), 1000).show();
        }else{
            Toast.makeText(deleteListener.details.getApplicationContext(), deleteListener.details.getString(R.string.wh_defaultWarehouseNoDeletionNotice), 1000).show();
        }
        deleteListener.details.finish();
    }
}
