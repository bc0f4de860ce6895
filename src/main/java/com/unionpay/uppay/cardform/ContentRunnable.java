/*
 * When run, fetches the view stored under key 20004 in the layout factory of the owning SmsView's
 * pay data and sets it as the activity's content view.
 */
package com.unionpay.uppay.cardform;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.LayoutFactory;

final class ContentRunnable implements Runnable {
	final SmsView owner;
	final PayActivity activity;

	ContentRunnable(SmsView smsView, PayActivity payActivity) {
		this.owner = smsView;
		this.activity = payActivity;
	}

	public final void run() {
		PayData data = owner.data;
		LayoutFactory factory = data.viewFactory;
		View view = factory.get(20004);
		this.activity.setContentView(view);
	}
}
