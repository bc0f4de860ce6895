/*
 * Click listener that logs an analytics event and reloads IncomingOfPayment_list with an empty
 * keyword, so no keyword filter applies.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class RefreshClickListener implements View.OnClickListener {
	final IncomingOfPayment_list activity;
	RefreshClickListener(IncomingOfPayment_list activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(this.activity,"ixsalia_android_receive_click_item_click");
		activity.search("");
	}
}
