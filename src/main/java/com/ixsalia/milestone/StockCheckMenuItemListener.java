/*
 * Opens the stock check screen from a menu item, first saving the product-data order type under
 * "order_type" in the private "settings" preferences.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;

import com.ixsalia.stock.stockCheck;

final class StockCheckMenuItemListener implements
		MenuItem.OnMenuItemClickListener {
	final ixsalia activity;

	StockCheckMenuItemListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		Intent intent = new Intent();
		intent.setClass(this.activity, stockCheck.class);
		SharedPreferences.Editor editor = this.activity
				.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		editor.putString("order_type",
				this.activity.getString(R.string.operation_type_product_data));
		// commit() writes synchronously, so the value is stored before stockCheck is started.
		editor.commit();
		this.activity.startActivity(intent);
		// Returning true tells the menu that the click was handled.
		return true;
	}
}
