/*
 * Handles the list screen's create button: it logs an analytics event, opens the create screen
 * that matches the list's static business type, and finishes the list.
 */
package com.ixsalia.incomingofpayment;

import android.content.Intent;
import android.view.View;

import com.ixsalia.payment.Payment_create;
import com.umeng.analytics.MobclickAgent;

final class CreateClickListener implements View.OnClickListener {
	final IncomingOfPayment_list activity;
	CreateClickListener(IncomingOfPayment_list activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(this.activity,"ixsalia_android_receive_history_create");
		Intent intent = new Intent();
		// Type 100017 opens IncomingOfPayment_create and type 100018 opens Payment_create.
		if(IncomingOfPayment_list.businessType.equals("100017")){
			intent.setClass(activity, IncomingOfPayment_create.class);
		} else if(IncomingOfPayment_list.businessType.equals("100018")){
			intent.setClass(activity, Payment_create.class);
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
