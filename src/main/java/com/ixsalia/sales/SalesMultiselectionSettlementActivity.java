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
		super.startResultActivity(paymentIntent, SalesSuccessActivity.class);
	}
	
	@Override
	protected final void loadSettings() {
		settlementTitle = getString(R.string.settlement_title_sales);
		itemCounter = getString(R.string.settlement_tag_sales_price);
		calendar = getString(R.string.settlement_tag_sales_qty);
		orderDate = getString(R.string.settlement_tag_sales_amount);
		itemImage =  getString(R.string.settlement_sales_real_cost);
		barcodeEdit = getString(R.string.settlement_sales_sms_tip);
		qtyEdit = getString(R.string.settlement_sales_order);
		priceDialogLabel = getString(R.string.sales_dialog_price_label);
		OptionsClickListener = getString(R.string.sales_success);
		defaultValue = "0";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already true while the base class creates the screen.
		salesMode = true;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected final void loadPreferences() {
		super.loadPreferences();
		// Set after super.loadPreferences so it overrides whatever the base assigns.
		showCostPrice = true;
	}
	
	@Override
	protected final void onDataChanged() {
		super.fetchLastPrices();
	}
	
	@Override
	protected final void onSettlementSucceeded() {
		super.completeSettlement(SalesMultiselectionActivity.class, SalesHistoryActivity.class );
	}
	
	@Override
	protected final void onContinueButtonClick(View v) {
		super.continueSelection(SalesMultiselectionActivity.class);
	}
	
	@Override
	protected final void onOptionsButtonClick(View v) {
		// After the base handling, opens OptionsActivity with the discount option hidden.
		super.onOptionsButtonClick(v);
		Intent intent = new Intent(SalesMultiselectionSettlementActivity.this, OptionsActivity.class);
		intent.putExtra("showDiscount", false);
		startActivity(intent);
	}
}
