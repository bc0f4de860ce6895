/*
 * Handles the send button of a dialog that previews queued SMS items. Each item is a '#'-separated
 * string: the first field is the first argument to SmsSender.sendSms and also appears in the
 * message text, the trimmed second field is the third argument, and the third field is the preview
 * text. With the check box ticked, every item is sent at once; otherwise only the item at
 * owner.currentIndex is sent and the dialog advances. Each path that finishes dismisses the
 * dialog, calls owner.send() and toasts a sent count against owner.pendingRecords.size().
 */
package com.ixsalia.sms;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.R;

import java.util.Iterator;
import java.util.List;

final class SmsBatchSendListener implements View.OnClickListener {
	/**
	 * Dialog views and the item list captured when the dialog was built. owner.currentIndex is
	 * shared with SmsNextClickListener, which also advances it.
	 */
	private final CheckBox checkBox;
	private final List items;
	private final TextView contentView;
	private final AlertDialog dialog;
	private final TextView titleView;
	private final TextView countView;
	private final View refreshView;
	final SmsSender owner;

	SmsBatchSendListener(SmsSender owner, CheckBox checkBox, List items, TextView contentView, AlertDialog dialog, TextView titleView, TextView countView, View refreshView) {
		this.owner = owner;
		this.checkBox = checkBox;
		this.items = items;
		this.contentView = contentView;
		this.dialog = dialog;
		this.titleView = titleView;
		this.countView = countView;
		this.refreshView = refreshView;
	}

	@Override
	public final void onClick(View view) {
		// Batch path: walks every item from the first, ignoring currentIndex, and counts only
		// sends that sendSms reports as successful.
		if (this.checkBox.isChecked()) {
			int sentCount = 0;
			Iterator iterator = this.items.iterator();
			while (iterator.hasNext()) {
				String[] fields = ((String) iterator.next())
						.split("\\#");
				StringBuilder message;
				// Both branches build the text from sms_content_1, the first field,
				// sms_send_content_1 and the content view's current text. When directSend is
				// false, sms_content_5 is appended as well.
				if (this.owner.directSend) {
					if (this.owner.sendSms(
							fields[0],
							new StringBuilder(String
									.valueOf(this.owner.context
											.getString(R.string.sms_content_1)))
									.append(fields[0])
									.append(this.owner.context
											.getString(R.string.sms_send_content_1))
									.append(contentView.getText())
									.toString(), fields[1].trim()))
						sentCount++;
				} else {
					message = new StringBuilder(String.valueOf(this.owner.context.getString(R.string.sms_content_1))).append(fields[0]).append(this.owner.context.getString(R.string.sms_send_content_1)).append(contentView.getText());
					if (this.owner.sendSms(fields[0],
							message
									.append(this.owner.context.getString(R.string.sms_content_5))
									.toString(), fields[1].trim()))
						sentCount++;
				}
			}
			this.dialog.dismiss();
			this.owner.send();
			Toast.makeText(
					this.owner.context,
					new StringBuilder(
							String.valueOf(this.owner.context
									.getString(R.string.sms_send_sucess_notice_1)))
							.append(sentCount)
							.append(this.owner.context
									.getString(R.string.sms_send_sucess_notice_2))
							.append(this.owner.pendingRecords.size())
							.append(this.owner.context
									.getString(R.string.sms_send_sucess_notice_3))
							.toString(),
					Toast.LENGTH_LONG).show();
			// Returning here keeps the single-item path below from running after a batch send.
			return;
		}
		StringBuilder message;
		// Single path: the index advances only when sendSms succeeds, so after a failed send the
		// same item is loaded again for another try.
		String[] fields = ((String) this.items.get(this.owner.currentIndex)).split("\\#");
		if (this.owner.directSend) {
			if (this.owner.sendSms(
					fields[0],
					new StringBuilder(String
							.valueOf(this.owner.context
									.getString(R.string.sms_content_1)))
							.append(fields[0])
							.append(this.owner.context
									.getString(R.string.sms_send_content_1))
							.append(this.contentView.getText().toString()).toString(),
					fields[1].trim()))
				this.owner.currentIndex += 1;
		} else {
			message = new StringBuilder(String.valueOf(this.owner.context.getString(R.string.sms_content_1))).append(fields[0]).append(this.owner.context.getString(R.string.sms_send_content_1)).append(this.contentView.getText().toString());
			if (this.owner.sendSms(fields[0],
					message
							.append(this.owner.context.getString(R.string.sms_content_5))
							.toString(), fields[1].trim())) {
				this.owner.currentIndex += 1;
			}
		}
		// With more than one item the dialog stays open and loads the item at currentIndex until
		// every item is sent. A single item ends the dialog here.
		if (1 < this.items.size() && this.owner.currentIndex < this.items.size()) {
			// Loads the item now at currentIndex, with its first field as the title and its third
			// field as the content.
			String[] nextFields = ((String) this.items
					.get(this.owner.currentIndex)).split("\\#");
			this.titleView.setText(nextFields[0]);
			if (this.owner.directSend) {
				TextView textView = this.contentView;
				// substring(0) keeps the whole stored text.
				String text = nextFields[2].substring(0);
				textView.setText(text);
			} else {
				// drop the trailing 8-character suffix of the stored content
				TextView textView = this.contentView;
				String fullText = nextFields[2];
				// The stored text must be at least 8 characters long, or substring throws.
				int end = fullText.length() - 8;
				String text = nextFields[2].substring(0, end);
				textView.setText(text);
			}

			// Counts the items after the one now shown: with 3 items and currentIndex 1, remaining
			// is 3 - 1 - 1 = 1.
			int remaining = this.items.size() - this.owner.currentIndex - 1;
			this.countView.setText(new StringBuilder(String.valueOf(remaining))
					.toString());
			this.refreshView.invalidate();

		} else {
			// On this path the toast reports owner.currentIndex as the sent count.
			this.dialog.dismiss();
			this.owner.send();
			Toast.makeText(
					this.owner.context,
					new StringBuilder(
							String.valueOf(this.owner.context
									.getString(R.string.sms_send_sucess_notice_1)))
							.append(this.owner.currentIndex)
							.append(this.owner.context
									.getString(R.string.sms_send_sucess_notice_2))
							.append(this.owner.pendingRecords.size())
							.append(this.owner.context
									.getString(R.string.sms_send_sucess_notice_3))
							.toString(),
					Toast.LENGTH_LONG).show();
		}
	}
}
