package com.ixsalia.sales;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionScanActivity;
import com.ixsalia.util.AppPreferences;

public class SalesMultiselectionScanActivity extends MultiselectionScanActivity {

	@Override
	protected final MultiSelectionHandler createScanAdapter() {
		return SaleItemType.getInstance(this);
	}
	
	@Override
	protected final void loadScanConfig() {
		extraLabelKey = getString(R.string.input_sale_qty);
		extraValueKey = getString(R.string.input_sale_price);
		priceLabel = getString(R.string.sales_dialog_price_label);

		// allowMinusStock holds whether negative stock is allowed. Quantity is checked only when it is
		// not. The cached settings are cleared once read.
		final AppPreferences prefs = new AppPreferences(this);
		allowMinusStock = prefs.isAllowMinusStock() ;
		prefs.clearCachedPrefs();
		checkQuantity = !allowMinusStock;
	}

	@Override
	protected final void loadColumnKeys() {
		identifierKey = SaleItemType.priceFormatKey;
		priceKeyAlt = SaleItemType.displayQtyKey;
	}
	
	boolean allowMinusStock;//是否允许负库存
}
