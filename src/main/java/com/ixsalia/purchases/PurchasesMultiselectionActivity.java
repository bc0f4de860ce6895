/*
 * Purchase variant of the multi-selection product screen: each override hands the base class one
 * purchase-specific piece, namely the PurchasesProductPicker data source or the add-product,
 * template list, settlement or scan screen it opens.
 */
package com.ixsalia.purchases;

import android.os.Bundle;
import android.view.View;

import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;

public class PurchasesMultiselectionActivity extends MultiselectionForProductActivity {

	private final String TAG = PurchasesMultiselectionActivity.class.getSimpleName();

	long createdAt = 1398064493329L;
	@Override
	public final MultiSelectionHandler createDataSource() {
		return PurchasesProductPicker.getInstance(this);
	}

	@Override
	public final void openAddProduct() {
		super.openAddProductClass(PurchasesAddProductActivity.class);
	}

	@Override
	public final void openTemplateList() {
		super.openTemplateClass(PurchasesTemplateList.class);
	}

	@Override
	public final void saveSelection() {
		super.openSettlementClass(PurchasesMultiselectionSettlementActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance is assigned only after the base onCreate has finished.
		instance = this;
	}

	@Override
	public void onScanButtonClick(View view) {
		super.openScanClass(PurchasesMultiselectionScanActivity.class);
	}
}
