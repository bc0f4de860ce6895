/*
 * Back action that PasswordView installs on its PayActivity; when run, it picks the previous
 * screen from the net config and the view's smsMode and makes that screen the content.
 */
package com.unionpay.uppay.cardform;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.LayoutFactory;

final class ViewSwitchRunnable implements Runnable {
	final PasswordView owner;
	final PayActivity activity;

	ViewSwitchRunnable(PasswordView passwordView, PayActivity payActivity) {
		this.owner = passwordView;
		this.activity = payActivity;
	}

	public final void run() {
		View v = null;
		PayData data = CommonUtils.getPayData(activity);
		// Checked in order: with smsEnabled, smsMode picks 20004 and otherwise 20003; then
		// customStart builds a view via createView, bankListStart picks 20010, and anything else
		// falls back to 20004.
		if (data.netConfig.smsEnabled && owner.smsMode) {
			LayoutFactory factory = data.viewFactory;
			v = factory.get(20004);
		} else if (data.netConfig.smsEnabled && !owner.smsMode) {
			LayoutFactory factory = data.viewFactory;
			v = factory.get(20003);
		} else if (data.netConfig.customStart) {
			LayoutFactory factory = data.viewFactory;
			v = factory.createView( this.activity);
		} else if (data.netConfig.bankListStart) {
			LayoutFactory factory = data.viewFactory;
			v = factory.get(20010);
		} else {
			LayoutFactory factory = data.viewFactory;
			v = factory.get(20004);
		}
		this.activity
				.setContentView(v);
	}
}
