/*
 * Stored by CardInfoView as the activity's pending action; running it replaces the activity's
 * content with a view from the form's view factory.
 */
package com.unionpay.uppay.cardform;

import com.unionpay.uppay.PayActivity;

final class SetContentRunnable implements Runnable {
	final CardInfoView form;
	final PayActivity activity;

	public SetContentRunnable(CardInfoView cardInfoView, PayActivity payActivity) {
		form = cardInfoView;
		activity = payActivity;
	}

	@Override
	public final void run() {
		activity.setContentView(form.payData.viewFactory.createView(20004));
	}
}
