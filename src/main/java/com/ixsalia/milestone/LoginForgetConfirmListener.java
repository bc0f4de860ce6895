/*
 * On confirm, saves the entered phone to the local database. It then posts a task that shows a
 * progress dialog and builds the network client.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;
import android.os.Handler;

class LoginForgetConfirmListener implements DialogInterface.OnClickListener {

	LoginForgetConfirmListener(LoginForgetPasswordListener listener) {
		this.forgetPasswordListener = listener;
	}

	LoginForgetPasswordListener forgetPasswordListener = null;

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		DatabaseHelper dbHelper = new DatabaseHelper(
				forgetPasswordListener.loginActivity);
		dbHelper.updatePhone(forgetPasswordListener.loginActivity.phone);
		dbHelper.close();
		// new Handler() binds to the current thread's looper. The task therefore runs later on
		// this same thread, after the click returns.
		new Handler().post(new LoginForgetTask(this));
	}

}
