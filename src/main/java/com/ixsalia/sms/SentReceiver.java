/*
 * Handles the result broadcast for a sent message. RESULT_OK only logs. Any other code rebuilds
 * the message text for the contact whose number matches the phone extra, then appends number#text
 * to the failed-message list kept by SmsErrorStore. The text is built from the owning SmsSender's
 * contacts, sendTime, orderNumber and shopName.
 */
package com.ixsalia.sms;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixsalia.milestone.R;

import java.util.ArrayList;
import java.util.Iterator;

final class SentReceiver extends BroadcastReceiver {
	final SmsSender owner;

	SentReceiver(SmsSender smsSender) {
		owner = smsSender;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String number = intent.getStringExtra("phone");
		// Fires once per sent part, so a multipart message can add several records; on the
		// application it takes only the first part's result.
		switch (getResultCode()) {
			case Activity.RESULT_OK:
				Log.i("SmsSender", "短信发送成功" + number);
				break;
			default:
				String name = null;
				String number1 = intent.getStringExtra("phone");
				// Scans every entry and keeps the last name whose number equals the extra; with no
				// match, name stays null.
				Iterator<String> iterator = owner.contacts.keySet().iterator();
				while (iterator.hasNext()) {
					String nameTemp = iterator.next();
					if (owner.contacts.get(nameTemp).equals(number1)) {
						name = nameTemp;
					}
				}
				// 发送失败时生成该用户的短信内容并保存
				String content1 = owner.context.getResources().getString(R.string.sms_content_1);
				String content2 = owner.context.getResources().getString(R.string.sms_content_2);
				String content3 = owner.context.getResources().getString(R.string.sms_content_3);
				String content4 = owner.context.getResources().getString(R.string.sms_content_4);
				// Unlike buildContent, this text uses the order number and has no colon after the
				// name and no sms_content_5.
				String showContent = content1 + name + content2 + owner.formatTime(owner.sendTime) + content3 + owner.orderNumber + content4 + owner.shopName;
				Log.i("SmsSender", "短信发送失败" + number1);
				String errorContent = number1 + "#" + showContent;
				// Load, append, save rewrites the whole list, and an identical failure is added
				// again.
				ArrayList<String> errorNumbers = SmsErrorStore.loadFailedSms(context);
				errorNumbers.add(errorContent);
				SmsErrorStore.saveFailedSms(errorNumbers, context);
		}
		// SendClickListener registers it on the application for this one result only.
		if (context instanceof Application)
			context.unregisterReceiver(this);
	}
}
