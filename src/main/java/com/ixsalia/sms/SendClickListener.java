/*
 * Handles the Send button of the template dialog. It joins the fixed prefix with the text now in
 * the content view, checks airplane mode and the recipient number, then hands the text to
 * SmsManager with sent and delivered PendingIntents. Whatever the outcome, it closes the dialog,
 * releases the receivers, reopens Sales with the same BusinessType and finishes the current
 * activity.
 */
package com.ixsalia.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.app.PendingIntent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.Sales;

import java.util.List;
import java.util.regex.Matcher;

final class SendClickListener implements View.OnClickListener {
	final SmsSender owner;
	private final String[] parts;
	private final String contentPrefix;
	private final TextView contentView;
	private final AlertDialog dialog;

	SendClickListener(SmsSender smsSender, String[] content,
			String pendingTextSend, TextView sendContent,
			AlertDialog alertDialog) {
		owner = smsSender;
		parts = content;
		contentPrefix = pendingTextSend;
		contentView = sendContent;
		dialog = alertDialog;
	}

	@Override
	public final void onClick(View v) {
		String sendContent;
		// With directSend the prefix and edited text go out as they are; otherwise sms_content_5
		// is appended after the edited text.
		if (owner.directSend) {
			sendContent = contentPrefix + contentView.getText().toString();
		} else {
			sendContent = contentPrefix + contentView.getText()
					+ owner.context.getString(R.string.sms_content_5);
		}
		boolean isSendSuccess = false;
		// A nonzero airplane_mode_on value shows the send-error toast and skips sending, so
		// isSendSuccess stays false.
		if (-0 != Settings.System.getInt(owner.context.getContentResolver(),
				"airplane_mode_on", 0)) {
			Toast.makeText(owner.context,
					owner.context.getString(R.string.sms_send_error),
					Toast.LENGTH_LONG).show();
		} else {
			// 发送短信
			isSendSuccess = false;
			// parts comes from splitting a name#number#content record, so index 1 is the number
			// and index 0 the name used in the invalid-number toast; an empty number is skipped
			// with no toast.
			String phone = parts[1].trim();
			if (!TextUtils.isEmpty(phone)) {
				Matcher matcher = owner.phonePattern.matcher(phone);
				if (matcher.matches()) {
					Log.e("SmsSender", "正则表达式匹配成功！");
					Intent intent = new Intent(owner.deliveredAction);
					intent.putExtra("phone", phone);
					// The request code is the number's hash with FLAG_UPDATE_CURRENT, so repeated
					// sends to one number reuse the PendingIntent with fresh extras; the phone
					// extra lets SentReceiver find the contact.
					PendingIntent deliveredIntent = PendingIntent.getBroadcast(
							owner.context, phone.hashCode(), intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					Intent intent1 = new Intent(owner.sentAction);
					intent1.putExtra("phone", phone);
					PendingIntent sentIntent = PendingIntent.getBroadcast(
							owner.context, phone.hashCode(), intent1,
							PendingIntent.FLAG_UPDATE_CURRENT);
					// 超过70字时分条发送
					if (sendContent.length() > 70) {
						// Each part from divideMessage carries the same two PendingIntents.
						List<String> msgs = owner.smsManager.divideMessage(sendContent);
						for (String msg : msgs) {
							owner.smsManager.sendTextMessage(phone, null, msg, sentIntent, deliveredIntent);
						}
					} else {
						owner.smsManager.sendTextMessage(phone, null, sendContent,
								sentIntent, deliveredIntent);
					}
					// True only means the text was handed to SmsManager; the real result arrives
					// later in SentReceiver.
					isSendSuccess = true;
				} else {
					Toast.makeText(owner.context,
							"当前" + parts[0] + "的手机号码无效", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// 提示短信发送结果
			if (isSendSuccess) {
				Toast.makeText(owner.context,
						owner.context.getString(R.string.send_sms_success),
						Toast.LENGTH_LONG).show();
			}
		}
		// Runs on every path and unregisters the init() receivers; owner.context must be an
		// Activity for the finish() cast. After a send the sent receiver moves to the application,
		// which outlives this screen, so that the result still reaches SentReceiver.
		dialog.dismiss();
		owner.context.unregisterReceiver(owner.sentReceiver);
		if (isSendSuccess)
			owner.context.getApplicationContext().registerReceiver(owner.sentReceiver, new IntentFilter(owner.sentAction));
		owner.context.unregisterReceiver(owner.deliveredReceiver);
		// Returns to Sales with the same BusinessType extra, as the cancel path does.
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("BusinessType", owner.businessType);
		intent.putExtras(b);
		intent.setClass(owner.context, Sales.class);
		owner.context.startActivity(intent);
		((Activity) owner.context).finish();
	}
}
