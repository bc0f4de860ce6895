/*
 * Shows a short toast with the charge-notice string when the read-only content view of the batch
 * dialog opened by send() is tapped.
 */
package com.ixsalia.sms;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class SmsChargeNoticeClickListener implements View.OnClickListener {
	final SmsSender owner;

	SmsChargeNoticeClickListener(SmsSender smsSender) {
		owner = smsSender;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(owner.context,
				owner.context.getString(R.string.sms_send_charge_notice),
				Toast.LENGTH_SHORT).show();
	}
}
