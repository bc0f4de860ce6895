package com.ixsalia.sales;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateSettlementActivity;

public class SalesTemplateSettlementActivity extends TemplateSettlementActivity {

	@Override
	protected final void onDataChanged() {
		// super.onDataChanged is not called; every data change only refetches last prices.
		super.fetchLastPrices();
	}

	@Override
	protected final MultiSelectionHandler adjustDensity() {
		productActivity = SalesTemplateMultiselectionActivity.instance;
		return SaleItemType.getInstance(this);
	}

	@Override
	protected final void loadSettings() {
		// Base values load first; the sales labels below replace only these fields.
		super.loadSettings();
		DateSetHandler = getString(R.string.settlement_title_sales_template);
		itemCounter = getString(R.string.settlement_tag_sales_price);
		calendar = getString(R.string.settlement_tag_sales_qty);
		orderDate = getString(R.string.settlement_tag_sales_amount);
		itemImage = getString(R.string.settlement_sales_real_cost);
		barcodeEdit = getString(R.string.settlement_sales_sms_tip);
		OptionsClickListener = getString(R.string.sales_success);
		defaultValue = "0";
	}
}
