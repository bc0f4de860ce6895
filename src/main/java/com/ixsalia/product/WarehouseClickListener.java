/*
 * Opens the warehouse picker from ProductCreate with the current warehouse id as selected_id,
 * under request code 4, so the choice returns to the owner's onActivityResult.
 */
package com.ixsalia.product;

import android.content.Intent;
import android.view.View;

import com.ixsalia.warehouse.Warehouse;

final class WarehouseClickListener implements View.OnClickListener {
	final ProductCreate owner;

	WarehouseClickListener(ProductCreate warehouseActivity) {
		this.owner = warehouseActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.owner, Warehouse.class);
		intent.putExtra("selected_id", this.owner.warehouseId);
		this.owner.startActivityForResult(intent, 4);
	}
}
