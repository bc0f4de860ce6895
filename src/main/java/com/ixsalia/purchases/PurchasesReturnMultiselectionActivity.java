package com.ixsalia.purchases;

import android.os.Bundle;
import android.view.View;

import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;

/**
 * Purchase return selection, driven by PurchasesReturnTemplate.
 */
public class PurchasesReturnMultiselectionActivity extends MultiselectionForProductActivity {

	@Override
	protected final MultiSelectionHandler createDataSource() {
		return PurchasesReturnTemplate.getInstance(this);
	}

	@Override
	protected final void openAddProduct() {
		super.startAddProduct(PurchasesReturnAddProductActivity.class);
	}

	@Override
	protected final void openTemplateList() {
		super.startTemplateList(PurchasesReturnTemplateList.class);
	}

	@Override
	protected final void saveSelection() {
		super.startSettlement(PurchasesReturnMultiselectionSettlementActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	public void onScanButtonClick(View view) {
		// Returns reuse the purchase scan screen, whose handler is PurchasesProductPicker, not
		// PurchasesReturnTemplate.
		super.startScan(PurchasesMultiselectionScanActivity.class);
	}
}
