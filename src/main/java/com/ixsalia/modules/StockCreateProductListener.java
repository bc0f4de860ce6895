/*
 * Opens the product creation screen with the current search text stored in preferences as the new
 * product's name.
 */
package com.ixsalia.modules;

import android.content.Intent;
import android.view.View;

import com.ixsalia.product.ProductCreate;
import com.ixsalia.util.AppPreferences;

final class StockCreateProductListener implements View.OnClickListener {
	final StockMultiselectionActivity activity;

	StockCreateProductListener(StockMultiselectionActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		AppPreferences newQuickInputPreferences = new AppPreferences(this.activity);
		// searchText holds the last trimmed search and stays null until the field first changes.
		newQuickInputPreferences.setNewProductName(this.activity.searchText);
		newQuickInputPreferences.clearCachedPrefs();
		Intent intent = new Intent();
		intent.setClass(this.activity, ProductCreate.class);
		this.activity.startActivity(intent);
	}
}
