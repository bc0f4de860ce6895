package com.ixsalia.purchases;

import android.os.Bundle;
import android.view.View;

import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;

/**
 * The data source, add, scan and settlement screens here all take their handler from
 * PurchasesProductPicker.getInstance.
 */
public class PurchasesMultiselectionActivity extends MultiselectionForProductActivity {

	private final String TAG = PurchasesMultiselectionActivity.class.getSimpleName();

	long createdAt = 1398064493329L;
	@Override
	protected final MultiSelectionHandler createDataSource() {
		return PurchasesProductPicker.getInstance(this);
	}

	@Override
	protected final void openAddProduct() {
		super.startAddProduct(PurchasesAddProductActivity.class);
	}

	@Override
	protected final void openTemplateList() {
		super.startTemplateList(PurchasesTemplateList.class);
	}

	@Override
	protected final void saveSelection() {
		super.startSettlement(PurchasesMultiselectionSettlementActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static instance is set only after the base onCreate has run.
		instance = this;
	}

	@Override
	public void onScanButtonClick(View view) {
		super.startScan(PurchasesMultiselectionScanActivity.class);
	}
}
