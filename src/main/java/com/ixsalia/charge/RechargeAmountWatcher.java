/*
 * Keeps the recharge button enabled only while the amount field holds text. The value itself is
 * not checked here, so "0" still enables the button and RechargeSubmitListener rejects it.
 */
package com.ixsalia.charge;

import android.text.Editable;
import android.text.TextWatcher;

final class RechargeAmountWatcher implements TextWatcher {
	final ChargeRecharge recharge;

	RechargeAmountWatcher(ChargeRecharge activity) {
		recharge = activity;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable) {
		recharge.rechargeButton.setEnabled(paramEditable.length() > 0);
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}
}
