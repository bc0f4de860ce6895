/*
 * On click, builds a confirmation dialog on the login screen with the show-password title and
 * message. The dialog is stored in the activity's dialog field and shown, and its callback
 * switches how the password field is displayed.
 */
package com.ixsalia.milestone;

import android.view.View;

class LoginPasswordToggleListener implements View.OnClickListener {

	LoginPasswordToggleListener(LoginActivity activity) {
		this.loginActivity = activity;
	}

	LoginActivity loginActivity = null;

	@Override
	public void onClick(View v) {
		loginActivity.dialog = loginActivity.dialogBuilder.create(
				com.ixsalia.milestone.R.string.l_loginPasswodSet,
				com.ixsalia.milestone.R.string.l_loginPasswodShow,
				com.ixsalia.milestone.R.string.l_loginAlertButton,
				com.ixsalia.milestone.R.string.lqj_cancel,
				true, new LoginPasswordToggleCallback(this));
		loginActivity.dialog.show();

	}

}
