/*
 * Collects a recharge amount and a payment method. The amount field, the method row and the
 * recharge button are wired to listener classes that read and write this activity's
 * package-private fields. The chosen method is kept in AppPreferences and is re-read after the
 * method picker returns.
 */
package com.ixsalia.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

public class ChargeRecharge extends Charge {
	TextView amountText;
	private View typeLayout;
	TextView typeText;
	View rechargeButton;
	AppPreferences paymentInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui201408_charge_recharge);
		setTitle(R.string.ui_201408_charge_recharge);
		amountText = (TextView) findViewById(R.id.amount_value);
		typeLayout = findViewById(R.id.type_l);
		typeText = (TextView) findViewById(R.id.type_value);
		rechargeButton = findViewById(R.id.recharge);

		amountText
				.addTextChangedListener(new RechargeAmountWatcher(this));
		typeLayout.setOnClickListener(new RechargeMethodClickListener(this));
		rechargeButton.setOnClickListener(new RechargeSubmitListener(this));

		paymentInfo = new AppPreferences(this);
		// The watcher is already attached when the field is cleared, so afterTextChanged runs with
		// empty text and the recharge button starts disabled.
		amountText.setText("");
		typeText.setText(paymentInfo.getChargeMethod());
		// 产生必填项的红星
		((TextView) findViewById(R.id.amount_lab)).append(Html
				.fromHtml("<font color='red'>*</font>"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 0 is the one RechargeMethodClickListener uses to open
			// ChargeMethodSelector; a result that is not RESULT_OK leaves the text unchanged.
			case 0:
				typeText.setText(paymentInfo.getChargeMethod());
				break;
			}
		}
	}
}
