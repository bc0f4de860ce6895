/*
 * Product picker for sales return templates. createDataSource points settlement at
 * SalesReturnTemplateSettlementActivity and supplies SaleReturnItemType items. The scan button
 * opens the return scan screen.
 */
package com.ixsalia.sales;

import android.view.View;

import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateMultiselectionActivity;

public class SalesReturnTemplateMultiselectionActivity extends TemplateMultiselectionActivity {

	@Override
	protected final MultiSelectionHandler createDataSource() {
		// Assigned as a side effect of creating the data source.
		settlementClass = SalesReturnTemplateSettlementActivity.class;
		return SaleReturnItemType.getInstance(this);
	}

	@Override
	public void onScanButtonClick(View view) {
		super.openScanClass(SalesReturnMultiselectionScanActivity.class);
	}
}
