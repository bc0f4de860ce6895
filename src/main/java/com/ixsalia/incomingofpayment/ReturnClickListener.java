/*
 * Click listener for the list's back button. It logs an analytics event and finishes
 * IncomingOfPayment_list.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ReturnClickListener implements View.OnClickListener {
	final IncomingOfPayment_list activity;
	ReturnClickListener(IncomingOfPayment_list activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(this.activity,"ixsalia_android_receive_history_return");
		activity.finish();
	}
}
