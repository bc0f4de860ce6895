/*
 * Forwards each click on its view to the Warehouse_details activity it was built with, calling
 * prepareAction first and performAction second.
 */
package com.ixsalia.warehouse;

import android.view.View;

final class WarehouseDetailsClickListener implements View.OnClickListener {
    final Warehouse_details activity;

    WarehouseDetailsClickListener(Warehouse_details warehouseDetails) {
        activity = warehouseDetails;
    }

	/* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
    @Override
    public final void onClick(final View view) {
        activity.prepareAction();
        activity.performAction();
    }
}
