/*
 * Sales configuration of the shared settlement screen. It supplies the sale item handler through
 * adjustDensity, sets the sales labels and shows the SMS row. Last prices are fetched whenever the
 * data changes. Payment leads on to SalesSuccessActivity. After settlement, the flow returns to
 * the sales multi-selection screen with the sales history. Continue submits and opens a new
 * multi-selection.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionSettlementActivity;
import com.ixsalia.modules.multiselection.OptionsActivity;

public class SalesMultiselectionSettlementActivity extends MultiselectionSettlementActivity{

	@Override
	protected final MultiSelectionHandler adjustDensity() {
		return SaleItemType.getInstance(this);
	}
	
	@Override
	protected final void startNextActivity(Intent paymentIntent) {
		super.startActivityWithClass(paymentIntent, SalesSuccessActivity.class);
	}
	
	@Override
	protected final void loadSettings() {
		pageTitle = getString(R.string.settlement_title_sales);
		tag4Text = getString(R.string.settlement_tag_sales_price);
		tag3Text = getString(R.string.settlement_tag_sales_qty);
		tag5Text = getString(R.string.settlement_tag_sales_amount);
		realCostLabel =  getString(R.string.settlement_sales_real_cost);
		smsLabel = getString(R.string.settlement_sales_sms_tip);
		orderNoText = getString(R.string.settlement_sales_order);
		dialogPriceLabel = getString(R.string.sales_dialog_price_label);
		successInfo = getString(R.string.sales_success);
		// bpRequestKey is passed as the string "0".
		bpRequestKey = "0";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base class sees it during its own setup.
		allowIgnoreChange = true;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected final void loadPreferences() {
		super.loadPreferences();
		// Assigned after the base loadPreferences, so the SMS row is shown whatever value the base
		// set.
		showSmsRow = true;
	}
	
	@Override
	protected final void onDataChanged() {
		super.fetchLastPrices();
	}
	
	@Override
	protected final void onSettlementSucceeded() {
		super.submitAndReturn(SalesMultiselectionActivity.class, SalesHistoryActivity.class );
	}
	
	@Override
	protected final void onContinueButtonClick(View v) {
		super.submitAndOpen(SalesMultiselectionActivity.class);
	}
	
	@Override
	protected final void onOptionsButtonClick(View v) {
		super.onOptionsButtonClick(v);
		// The base handler runs first. Then the options screen opens with the discount option
		// hidden.
		Intent intent = new Intent(SalesMultiselectionSettlementActivity.this, OptionsActivity.class);
		intent.putExtra("showDiscount", false);
		startActivity(intent);
	}
}
