/*
 * Sales-return variant of the scan screen. It supplies the sale return item handler, sets the
 * return quantity, price and dialog price labels, and takes its column keys from
 * SaleReturnItemType. Unlike the sales scan screen, it sets no stock-check fields.
 */
package com.ixsalia.sales;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionScanActivity;

public class SalesReturnMultiselectionScanActivity extends MultiselectionScanActivity {

	@Override
	protected final MultiSelectionHandler createScanAdapter() {
		return SaleReturnItemType.getInstance(this);
	}
	
	@Override
	protected final void loadScanConfig() {
		extraLabelKey = getString(R.string.input_sale_return_qty);
		extraValueKey = getString(R.string.input_sale_return_price);
		priceLabel = getString(R.string.sales_return_dialog_price_label);
	}

	@Override
	protected final void loadColumnKeys() {
		identifierKey = SaleReturnItemType.priceFormatKey;
		priceKeyAlt = SaleReturnItemType.displayQtyKey;
	}
}
