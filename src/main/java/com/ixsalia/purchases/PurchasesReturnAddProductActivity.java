/*
 * Return variant of the add-product screen: products come from the PurchasesReturnTemplate
 * instance and labels use the return price and quantity strings.
 */
package com.ixsalia.purchases;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.AddProductActivity;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.util.AppPreferences;

public class PurchasesReturnAddProductActivity extends AddProductActivity {

	@Override
	public final MultiSelectionHandler createProductAdder() {
		return PurchasesReturnTemplate.getInstance(this);
	}

	@Override
	public final void initData() {
		typeName = getString(R.string.purchases_return_add_product_price);
		warehouseName = getString(R.string.purchases_return_add_product_qty);

		AppPreferences appPref = new AppPreferences(this);
		// The stock limit applies exactly when negative stock is not allowed; the cached
		// preferences are cleared after this one read.
		checkStockLimit = !appPref.isAllowMinusStock();
        appPref.clearCachedPrefs();
	}
}
