/*
 * Opens the Warehouse picker for a result, with request code 0. Before that it stores
 * sProductChangeType "2" in the private "settings" preferences, and the intent itself carries no
 * extras.
 */
package com.ixsalia.product;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.warehouse.Warehouse;

final class ProductChangePriceWarehouseListener implements View.OnClickListener {

	final ProductChangePrice act;

	ProductChangePriceWarehouseListener(ProductChangePrice act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		Intent intentWarehouse = new Intent();
		intentWarehouse.setClass(this.act, Warehouse.class);
		SharedPreferences settings = this.act.getSharedPreferences("settings", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("sProductChangeType", "2");
		// commit() is synchronous, so the stored value is in place before the picker starts.
		editor.commit();

		this.act.startActivityForResult(intentWarehouse, 0);
	}
}
