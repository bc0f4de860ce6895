/*
 * Template settlement screen for sales. loadSettings puts sales wording over the base labels.
 * adjustDensity links to the current SalesTemplateMultiselectionActivity and supplies
 * SaleItemType. Every data change fetches last prices.
 */
package com.ixsalia.sales;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.TemplateSettlementActivity;

public class SalesTemplateSettlementActivity extends TemplateSettlementActivity {

	@Override
	protected final void onDataChanged() {
		// Replaces the base onDataChanged, which is not called here.
		super.fetchLastPrices();
	}

	@Override
	public final MultiSelectionHandler adjustDensity() {
		// The static field is read when this is called, so productActivity follows the current
		// picker instance.
		productActivity = SalesTemplateMultiselectionActivity.instance;
		return SaleItemType.getInstance(this);
	}

	@Override
	public final void loadSettings() {
		// Base settings load first so the assignments below take precedence.
		super.loadSettings();
		pageTitle = getString(R.string.settlement_title_sales_template);
		tag4Text = getString(R.string.settlement_tag_sales_price);
		tag3Text = getString(R.string.settlement_tag_sales_qty);
		tag5Text = getString(R.string.settlement_tag_sales_amount);
		realCostLabel = getString(R.string.settlement_sales_real_cost);
		smsLabel = getString(R.string.settlement_sales_sms_tip);
		successInfo = getString(R.string.sales_success);
		bpRequestKey = "0";
	}
}
