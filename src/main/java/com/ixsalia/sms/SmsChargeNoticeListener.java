/*
 * Shows a short toast with the charge-notice string when the read-only content view of the
 * single-record dialog from showTemplateDialog is tapped.
 */
package com.ixsalia.sms;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

/**
 * 收费版充值提示的监听
 * ClassName:SmsChargeNoticeListener
 * 
 */
final class SmsChargeNoticeListener implements View.OnClickListener {
	final SmsSender owner;

	SmsChargeNoticeListener(SmsSender smsSender) {
		owner = smsSender;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(owner.context,
				owner.context.getString(R.string.sms_send_charge_notice),
				Toast.LENGTH_SHORT).show();
	}
}
