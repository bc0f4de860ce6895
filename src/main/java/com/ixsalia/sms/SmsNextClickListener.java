/*
 * Moves owner.currentIndex past the current queued item without sending it. If the check box is
 * ticked and items remain, it previews the next item; otherwise it dismisses the dialog and calls
 * owner.send().
 */
package com.ixsalia.sms;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

final class SmsNextClickListener implements View.OnClickListener {
	private final CheckBox checkBox;
	private final List items;
	private final TextView titleView;
	private final TextView contentView;
	private final View refreshView;
	private final AlertDialog dialog;
	final SmsSender owner;

	SmsNextClickListener(SmsSender owner, CheckBox checkBox, List items, TextView titleView, TextView contentView, View refreshView, AlertDialog dialog)

	{
		this.owner = owner;
		this.checkBox = checkBox;
		this.items = items;
		this.titleView = titleView;
		this.contentView = contentView;
		this.refreshView = refreshView;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// The index advances before the check, so on the last item it equals items.size() and the
		// dialog closes.
		owner.currentIndex += 1;
		if (this.checkBox.isChecked())
			if (owner.currentIndex < items.size()) {
				String[] fields = ((String) items.get(owner.currentIndex)).split("\\#");
				this.titleView.setText(fields[0]);
				// Shows the third '#'-separated field from its eleventh character on, so that
				// field must be at least 10 characters long.
				this.contentView.setText(fields[2].substring(10));
				this.refreshView.invalidate();
			} else {
				this.dialog.dismiss();
				owner.send();
			}
		else {
			this.dialog.dismiss();
			owner.send();
		}
	}
}
