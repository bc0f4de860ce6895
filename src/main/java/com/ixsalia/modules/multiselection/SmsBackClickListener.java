/*
 * Closes the SMS screen without setting a result here, so no edited text goes back to the caller.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

/** 取消：不发送短信 */
final class SmsBackClickListener implements View.OnClickListener {
	final SMSActivity activity;

	SmsBackClickListener(SMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
