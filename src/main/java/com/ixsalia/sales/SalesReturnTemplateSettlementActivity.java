/*
 * Template settlement screen for sales returns. loadSettings puts return wording over the base
 * labels. adjustDensity links the screen to the current SalesReturnTemplateMultiselectionActivity
 * and returns SaleReturnItemType for item handling.
 */
package com.ixsalia.sales;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateSettlementActivity;

public class SalesReturnTemplateSettlementActivity extends TemplateSettlementActivity {
	
	@Override
	public final void loadSettings() {
		// Base values load first; only the return-specific labels below replace them. orderNoText and
		// dialogPriceLabel keep the base values.
		super.loadSettings();
		pageTitle = getString(R.string.settlement_title_sales_return_template);
		tag4Text = getString(R.string.settlement_tag_sales_return_price);
		tag3Text = getString(R.string.settlement_tag_sales_return_qty);
		tag5Text = getString(R.string.settlement_tag_sales_return_amount);
		realCostLabel = getString(R.string.settlement_sales_return_real_cost);
		smsLabel = getString(R.string.settlement_sales_return_sms_tip);
		successInfo = getString(R.string.sales_return_success);
		// Same value the non-template return settlement screen uses.
		bpRequestKey = "0";
	}
	
	@Override
	public final MultiSelectionHandler adjustDensity() {
		// The static field is read when this is called, so productActivity follows whichever
		// picker instance is current at that time.
		productActivity = SalesReturnTemplateMultiselectionActivity.instance;
		return SaleReturnItemType.getInstance(this);
	}
}
