/*
 * Success screen shown after a payment, with the print button hidden. The create and history
 * targets and the business type come from intent extras.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

import com.ixsalia.modules.multiselection.SuccessActivity;

public class PaymentSuccessActivity extends SuccessActivity {

	@Override
	public final void initSuccessContent() {
		successIconRes = 0;
		titleLabel = "付款成功";
		historyLabel = "历史";
 	}
	
	@Override
	public final void findViews() {
		super.findViews();
		printButton.setVisibility(View.GONE); 
	}

	@Override
	public final void readIntentExtras() {
		// If any of these extras is absent, getStringExtra returns null and the matching field is
		// null.
		createClassName = getIntent().getStringExtra("create_activity_class_name");
		businessType = getIntent().getStringExtra("history_activity_sProductTransacType");	
		historyClassName = getIntent().getStringExtra("history_activity_class_name");
	}
	
}
