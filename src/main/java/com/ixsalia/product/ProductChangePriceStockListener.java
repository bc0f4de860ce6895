/*
 * Opens the StockList screen for the current product. ProductChangePrice.productId is handed over
 * through the private "settings" preferences under nProductID, and the intent carries no extras.
 */
package com.ixsalia.product;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.stock.StockList;

final class ProductChangePriceStockListener implements View.OnClickListener {

	final ProductChangePrice act;

	ProductChangePriceStockListener(ProductChangePrice act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		Intent intentStockList = new Intent();
		intentStockList.setClass(this.act, StockList.class);
		SharedPreferences settings = this.act.getSharedPreferences("settings", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("nProductID", ProductChangePrice.productId);
		// commit() writes synchronously, so the id is already stored when StockList starts.
		editor.commit();

		this.act.startActivity(intentStockList);
	}
}
