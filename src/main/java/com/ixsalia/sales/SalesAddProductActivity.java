/*
 * Sets up the sales product-adding screen with sales price and quantity labels, a stock check
 * unless negative stock is allowed, and the sale item type as the adder.
 */
package com.ixsalia.sales;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.AddProductActivity;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.util.AppPreferences;

public class SalesAddProductActivity extends AddProductActivity {

	@Override
	protected final void initData() {
		typeName = getString(R.string.sales_add_product_price);
		warehouseName = getString(R.string.sales_add_product_qty);

		AppPreferences appPreferences = new AppPreferences(this);
		// The limit applies only when preferences forbid negative stock.
		checkStockLimit = !appPreferences.isAllowMinusStock();
		appPreferences.clearCachedPrefs();
	}

	@Override
	protected final MultiSelectionHandler createProductAdder() {
		// Products picked here are added through this handler.
		return SaleItemType.getInstance(this);
	}

}
