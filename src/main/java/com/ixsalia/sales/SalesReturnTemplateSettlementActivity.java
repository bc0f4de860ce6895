package com.ixsalia.sales;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateSettlementActivity;

public class SalesReturnTemplateSettlementActivity extends TemplateSettlementActivity {
	
	@Override
	protected final void loadSettings() {
		// Base values load first; only the return-specific labels below replace them. qtyEdit and
		// priceDialogLabel keep the base values.
		super.loadSettings();
		DateSetHandler = getString(R.string.settlement_title_sales_return_template);
		itemCounter = getString(R.string.settlement_tag_sales_return_price);
		calendar = getString(R.string.settlement_tag_sales_return_qty);
		orderDate = getString(R.string.settlement_tag_sales_return_amount);
		itemImage = getString(R.string.settlement_sales_return_real_cost);
		barcodeEdit = getString(R.string.settlement_sales_return_sms_tip);
		OptionsClickListener = getString(R.string.sales_return_success);
		defaultValue = "0";
	}
	
	@Override
	protected final MultiSelectionHandler adjustDensity() {
		// Reads the list activity's static instance and returns the same SaleReturnItemType
		// handler as that list.
		productActivity = SalesReturnTemplateMultiselectionActivity.instance;
		return SaleReturnItemType.getInstance(this);
	}
}
