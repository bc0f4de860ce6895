/*
 * Sets up the shared multiselection settlement screen for sales returns. loadSettings fills in the
 * return labels. onCreate turns off the discount row before the base setup runs, and
 * loadPreferences turns off the debt row after the base preferences load. Both Continue and a
 * successful settlement go back through the base submit helpers to
 * SalesReturnMultiselectionActivity. A settlement that goes through opens
 * SalesReturnSuccessActivity.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionSettlementActivity;
import com.ixsalia.modules.multiselection.OptionsActivity;

public class SalesReturnMultiselectionSettlementActivity extends MultiselectionSettlementActivity {

	@Override
	protected final void loadSettings() {
		pageTitle = getString(R.string.settlement_title_sales_return);
		tag4Text = getString(R.string.settlement_tag_sales_return_price);
		tag3Text = getString(R.string.settlement_tag_sales_return_qty);
		tag5Text = getString(R.string.settlement_tag_sales_return_amount);
		realCostLabel = getString(R.string.settlement_sales_return_real_cost);
		smsLabel = getString(R.string.settlement_sales_return_sms_tip);
		orderNoText = getString(R.string.settlement_sales_return_order);
		dialogPriceLabel = getString(R.string.sales_return_dialog_price_label);
		successInfo = getString(R.string.sales_return_success);
		// Same key the template return settlement screen assigns.
		bpRequestKey = "0";
	}
	
	@Override
	protected final void loadPreferences() {
		super.loadPreferences();
		// Set after super.loadPreferences so the loaded value is overwritten instead of replacing
		// this one.
		showDebtRow = false;
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the flag is already false while the base setup runs.
		showDiscountRow = false;
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	protected final void onContinueButtonClick(View view) {
		super.submitAndOpen(SalesReturnMultiselectionActivity.class);
	}
	
	@Override
	protected final void startNextActivity(Intent intent) {
		super.startActivityWithClass(intent, SalesReturnSuccessActivity.class);
	}

	@Override
	protected final void onSettlementSucceeded() {
		super.submitAndReturn(SalesReturnMultiselectionActivity.class, SalesHistoryActivity.class);
	}

	@Override
	protected final MultiSelectionHandler adjustDensity() {
		return SaleReturnItemType.getInstance(this);
	}

	@Override
	protected final void onOptionsButtonClick(View v){	
		super.onOptionsButtonClick(v);	
		Intent options = new Intent(SalesReturnMultiselectionSettlementActivity.this, OptionsActivity.class);
		// Tells the options screen to hide discount, in line with the hidden discount row.
		options.putExtra("showDiscount", false);
		startActivity(options);
	}
}
