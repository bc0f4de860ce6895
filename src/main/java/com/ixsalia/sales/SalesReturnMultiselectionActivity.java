/*
 * Sales-return variant of the product multi-selection screen. It supplies the sale return item
 * handler, publishes itself in the inherited instance field after base setup, and sends saving,
 * adding products, the template list and scanning to their sales-return activities. Unlike the
 * sales screen, it keeps the base class's product adapter binding.
 */
package com.ixsalia.sales;

import android.os.Bundle;
import android.view.View;

import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;

public class SalesReturnMultiselectionActivity extends MultiselectionForProductActivity {
	
	private final String tag = SalesReturnMultiselectionActivity.class.getSimpleName();

	@Override
	protected final MultiSelectionHandler createDataSource() {
		return SaleReturnItemType.getInstance(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
	
	@Override
	protected final void saveSelection() {
		super.openSettlementClass(SalesReturnMultiselectionSettlementActivity.class);
	}
	
	@Override
	protected final void openAddProduct() {
		super.openAddProductClass(SalesReturnAddProductActivity.class);
	}
	
	@Override
	protected final void openTemplateList() {
		super.openTemplateClass(SalesReturnTemplateList.class);
		
	}
	
	@Override
	public void onScanButtonClick(View v) {
		super.openScanClass(SalesReturnMultiselectionScanActivity.class);
	}
}
