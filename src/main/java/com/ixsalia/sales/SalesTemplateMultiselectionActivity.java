/*
 * Product picker for sales templates. createDataSource points settlement at
 * SalesTemplateSettlementActivity and supplies SaleItemType items. The scan button opens the sales
 * scan screen.
 */
package com.ixsalia.sales;

import android.view.View;

import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateMultiselectionActivity;

public class SalesTemplateMultiselectionActivity extends TemplateMultiselectionActivity {

	boolean initialized = true;

	@Override
	protected final MultiSelectionHandler createDataSource() {
		// Assigned as a side effect of creating the data source.
		settlementClass = SalesTemplateSettlementActivity.class;
		return SaleItemType.getInstance(this);
	}

	@Override
	public void onScanButtonClick(View view) {
		super.openScanClass(SalesMultiselectionScanActivity.class);
	}
}
