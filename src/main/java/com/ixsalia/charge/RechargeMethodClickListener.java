/*
 * Opens ChargeMethodSelector with request code 0, which ChargeRecharge.onActivityResult handles by
 * re-reading the chosen method.
 */
package com.ixsalia.charge;

import android.content.Intent;
import android.view.View;

final class RechargeMethodClickListener implements View.OnClickListener {
	final ChargeRecharge recharge;

	RechargeMethodClickListener(ChargeRecharge activity) {
		recharge = activity;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.recharge
				, ChargeMethodSelector.class);
		this.recharge.startActivityForResult(localIntent, 0);
	}
}
