/*
 * Checks the recharge form, saves the amount in AppPreferences, and then starts the payment screen
 * that matches the chosen method.
 */
package com.ixsalia.charge;

import android.content.Intent;
import android.view.View;

import com.alipay.android.appDemo4.AlixDemo;
import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil2;

final class RechargeSubmitListener implements View.OnClickListener {
	final ChargeRecharge recharge;

	RechargeSubmitListener(ChargeRecharge activity) {
		recharge = activity;
	}

	@Override
	public final void onClick(View paramView) {
		float f;
		String str;
		try {
			// Text that is not a number, such as "" or "abc", becomes 0 and fails the same
			// positive-amount check as "-5", while "12.5" passes.
			f = Float.parseFloat(this.recharge.amountText.getText()
					.toString().toString());
		} catch (NumberFormatException localNumberFormatException) {
			localNumberFormatException.printStackTrace();
			f = 0.0F;
		}
		if (f <= 0.0F) {
			CommonUtil2.showToast(this.recharge
					, R.string.ui_201408_charge_recharge_amount_no);
			return;
		}
		// The amount is saved before the method is checked, so it is stored even when the method
		// turns out to be empty.
		this.recharge.paymentInfo.setPaymentAmount(f);
		str = this.recharge.typeText.getText().toString().trim();
		if ("".equals(str)) {
			String toastText = this.recharge.getString(R.string.package_selector_hint)
					+ this.recharge.getString(R.string.payment_method_selector);
			CommonUtil2.showToast(recharge, toastText);
			return;
		}
		Intent localIntent = new Intent();
		// The method text is compared with the chj_alipay and chj_UnionPay strings, and any other
		// text starts nothing.
		if (str.equals(this.recharge.getString(R.string.chj_alipay))){
			localIntent.setClass(this.recharge, AlixDemo.class);
			this.recharge.startActivity(localIntent);
		}else if(str.equals(this.recharge.getString(R.string.chj_UnionPay))){
			localIntent.setClass(this.recharge, UnionPayActivity.class);
			this.recharge.startActivity(localIntent);
		}
	}
}
