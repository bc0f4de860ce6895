/*
 * Purchase variant of the settlement screen: it supplies the PurchasesProductPicker handler, fills
 * the inherited title, tag, label and message strings with purchase texts, and picks the screens
 * that follow. After a successful settlement the base class gets the purchase multi-selection and
 * purchase history classes, the continue button submits and reopens multi-selection, and the next
 * screen opens as PurchasesSuccessActivity. A change to the data fetches the last prices again.
 */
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
	public final MultiSelectionHandler adjustDensity() {
		return PurchasesProductPicker.getInstance(this);
	}

	@Override
	public final void loadSettings() {
	
		pageTitle = getString(R.string.settlement_title_purchases);
		tag4Text = getString(R.string.settlement_tag_purchases_price);
		tag3Text = getString(R.string.settlement_tag_purchases_qty);
		tag5Text = getString(R.string.settlement_tag_purchases_amount);
		realCostLabel = getString(R.string.settlement_purchases_real_cost);
		diffLabel = getString(R.string.settlement_purchases_diff_tip);
		diffButtonText = getString(R.string.settlement_button_diff);
		smsLabel = getString(R.string.settlement_purchases_sms_tip);
		
		orderNoText = getString(R.string.settlement_purchases_order);
		dialogPriceLabel = getString(R.string.purchases_dialog_price_label);
		
		successInfo = getString(R.string.purchases_success);
		// "1" opens the supplier side of the partner list.
		bpRequestKey = "1";
	}

	@Override
	public final void onSettlementSucceeded() {
		super.submitAndReturn(PurchasesMultiselectionActivity.class, PurchasesHistoryActivity.class);
	}

	@Override
	public final void startNextActivity(Intent intent) {
		super.startActivityWithClass(intent, PurchasesSuccessActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class already sees it during its own setup.
		allowIgnoreChange = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onContinueButtonClick(View view) {
		super.submitAndOpen(PurchasesMultiselectionActivity.class);
	}

	@Override
	public final void onDataChanged() {
		super.fetchLastPrices();
	}

	@Override
	public final void onOptionsButtonClick(View view) {
		// The base handler runs first; OptionsActivity then opens with showDiscount set to true.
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
