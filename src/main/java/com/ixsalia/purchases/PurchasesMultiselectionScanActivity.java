/*
 * Purchase variant of the scan screen: its handler comes from PurchasesProductPicker, and the
 * inherited labels and column keys are filled with purchase strings and picker key constants.
 */
package com.ixsalia.purchases;

import android.os.Bundle;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionScanActivity;

public class PurchasesMultiselectionScanActivity extends MultiselectionScanActivity {

	@Override
	public final MultiSelectionHandler createScanAdapter() {
		return PurchasesProductPicker.getInstance(this);
	}

	@Override
	public final void loadScanConfig() {
		// The extra label takes the buy-quantity string and the extra value takes the buy-price
		// string; priceLabel matches the settlement dialog label.
		extraLabelKey = getString(R.string.input_buy_qty);
		extraValueKey = getString(R.string.input_buy_price);
		priceLabel = getString(R.string.purchases_dialog_price_label);
	}

	@Override
	public final void loadColumnKeys() {
		// Go by the picker keys: identifierKey takes priceFormatKey and priceKeyAlt takes
		// displayQtyKey.
		identifierKey = PurchasesProductPicker.priceFormatKey;
		priceKeyAlt = PurchasesProductPicker.displayQtyKey;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
