/*
 * Purchase-return variant of the multi-selection product screen: it hands the base class the
 * PurchasesReturnTemplate data source and the return add-product, template list and settlement
 * screens. Scanning opens PurchasesMultiselectionScanActivity, the same scan screen the purchase
 * variant uses.
 */
package com.ixsalia.purchases;

import android.os.Bundle;
import android.view.View;

import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;

public class PurchasesReturnMultiselectionActivity extends MultiselectionForProductActivity {

	@Override
	public final MultiSelectionHandler createDataSource() {
		return PurchasesReturnTemplate.getInstance(this);
	}

	@Override
	public final void openAddProduct() {
		super.openAddProductClass(PurchasesReturnAddProductActivity.class);
	}

	@Override
	public final void openTemplateList() {
		super.openTemplateClass(PurchasesReturnTemplateList.class);
	}

	@Override
	public final void saveSelection() {
		super.openSettlementClass(PurchasesReturnMultiselectionSettlementActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	public void onScanButtonClick(View view) {
		super.openScanClass(PurchasesMultiselectionScanActivity.class);
	}
}
