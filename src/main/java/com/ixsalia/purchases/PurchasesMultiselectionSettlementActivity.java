package com.ixsalia.purchases;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.MultiselectionSettlementActivity;
import com.ixsalia.modules.multiselection.OptionsActivity;

public class PurchasesMultiselectionSettlementActivity extends MultiselectionSettlementActivity {

	@Override
	protected final MultiSelectionHandler adjustDensity() {
		return PurchasesProductPicker.getInstance(this);
	}

	@Override
	protected final void loadSettings() {
	
		titleLabel = getString(R.string.settlement_title_purchases);
		priceTagLabel = getString(R.string.settlement_tag_purchases_price);
		qtyTagLabel = getString(R.string.settlement_tag_purchases_qty);
		amountTagLabel = getString(R.string.settlement_tag_purchases_amount);
		realCostLabel = getString(R.string.settlement_purchases_real_cost);
		diffTipText = getString(R.string.settlement_purchases_diff_tip);
		diffButtonText = getString(R.string.settlement_button_diff);
		smsTipText = getString(R.string.settlement_purchases_sms_tip);
		
		orderLabel = getString(R.string.settlement_purchases_order);
		priceDialogLabel = getString(R.string.purchases_dialog_price_label);
		
		successText = getString(R.string.purchases_success);
		// Default value shown for new entries.
		defaultValue = "1";
	}

	@Override
	protected final void onSettlementSucceeded() {
		// On success, hands the selection and history screens to the base.
		super.finishSettlement(PurchasesMultiselectionActivity.class, PurchasesHistoryActivity.class);
	}

	@Override
	protected final void startNextActivity(Intent intent) {
		super.startSuccessActivity(intent, PurchasesSuccessActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate so the base sees it while creating.
		isPurchase = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void onContinueButtonClick(View view) {
		super.restartSelection(PurchasesMultiselectionActivity.class);
	}

	@Override
	protected final void onDataChanged() {
		super.updateSummary();
	}

	@Override
	protected final void onOptionsButtonClick(View view) {
		// The base handler runs first, then options open with the discount shown.
		super.onOptionsButtonClick(view);
		Intent intent = new Intent(this, OptionsActivity.class);
		intent.putExtra("showDiscount", true);
		this.startActivity(intent);
	}

	@Override
	public void finish() {
		Log.i("tag", "finishing PurchasesMutlselectionSettlement");
		super.finish();
	}
}
