/*
 * Sets up the shared add-product screen for purchases: items come from the PurchasesProductPicker
 * instance, the two labels use purchase price and quantity strings, and no stock limit is checked.
 */
package com.ixsalia.purchases;

import android.content.res.Resources;
import android.os.Bundle;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.AddProductActivity;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;

public class PurchasesAddProductActivity extends AddProductActivity {
	
	private static final String TAG = PurchasesAddProductActivity.class.getSimpleName();

	@Override
	public final MultiSelectionHandler createProductAdder() {
		return PurchasesProductPicker.getInstance(this);
	}

	@Override
	public final void initData() {
		Resources r = getResources();
		typeName = r.getString(R.string.purchases_add_product_price);
		warehouseName = r.getString(R.string.purchases_add_product_qty);

		// The return variant instead derives this flag from the minus-stock preference.
		checkStockLimit = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
