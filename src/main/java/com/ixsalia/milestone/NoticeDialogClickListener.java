/*
 * Closes the dialog on a button press and then shows a long toast with the introduction notice
 * text.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;
import android.widget.Toast;

final class NoticeDialogClickListener implements
		DialogInterface.OnClickListener {
	final ixsalia activity;

	NoticeDialogClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// The dialog is dismissed first, and the toast stays on screen afterwards because it is
		// not tied to the dialog.
		dialog.dismiss();
		Toast.makeText(this.activity,
				this.activity.getString(R.string.cf_introStep_notice),
				Toast.LENGTH_LONG).show();
	}
}
