/*
 * Starts a sync when the dialog is confirmed: it shows a progress dialog that cannot be cancelled,
 * sets the static chargeRefreshPending to "Y" and runs the network work on a new thread.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class SyncConfirmClickListener implements
		DialogInterface.OnClickListener {
	final ixsalia activity;

	SyncConfirmClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// The dialog is stored on the activity, so code there can reach it later.
		this.activity.progressDialog = ProgressDialog
				.show(this.activity,
						this.activity.getString(R.string.pb_title),
						this.activity.getString(R.string.pb_message));
		this.activity.progressDialog.setCancelable(false);
		// The field is static, so the value is shared by every ixsalia instance.
		ixsalia.chargeRefreshPending = "Y";
		// The network client is created off the UI thread by SyncRunnable.
		new Thread(new SyncRunnable(this)).start();
	}
}
