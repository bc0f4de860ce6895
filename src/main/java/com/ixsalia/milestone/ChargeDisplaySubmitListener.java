/*
 * On click, shows a progress dialog on the charge display and starts the sync work on a new
 * thread, so the click handler returns at once.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.view.View;

class ChargeDisplaySubmitListener implements View.OnClickListener {

	ChargeDisplaySubmitListener(ChargeDisplay activity) {
		ChargeDisplaySubmitListener.this.activity = activity;
	}
	ChargeDisplay activity = null ;

	@Override
	public void onClick(View v) {
		activity.progressDialog = ProgressDialog.show(activity, activity
				.getString(R.string.pb_title), activity
				.getString(R.string.pb_message));
		// Cancelable, so the user can dismiss the dialog while the thread keeps running.
		activity.progressDialog.setCancelable(true);
		new Thread(new ChargeDisplaySubmitTask(this)).start();
	}

}
