/*
 * Reads the trimmed phone number from the login screen. If it is empty, shows an alert. Otherwise
 * shows a confirmation dialog whose buttons go to the confirm and cancel listeners.
 */
package com.ixsalia.milestone;

import android.app.AlertDialog;
import android.view.View;

class LoginForgetPasswordListener implements View.OnClickListener {
	LoginForgetPasswordListener(LoginActivity activity) {
		LoginForgetPasswordListener.this.loginActivity = activity;
	}

	LoginActivity loginActivity = null;

	@Override
	public void onClick(View v) {

		// Stored on the activity first, because the confirm step later reads loginActivity.phone
		// rather than the field.
		loginActivity.phone = loginActivity.phoneEditText.getText().toString()
				.trim();
		// Input made only of spaces trims to "" and gets the alert as well.
		if (loginActivity.phone.equals("")) {
			new AlertDialog.Builder(loginActivity).setTitle(
					R.string.l_loginAlertTitle).setMessage(
					R.string.l_loginAlertInfo_forget_password).setPositiveButton(
					R.string.l_loginAlertButton, null).show();
		} else {
			new AlertDialog.Builder(loginActivity)
					.setTitle(R.string.l_loginAlertTitle)
					.setMessage(R.string.l_loginAlertforget_verify)
					.setPositiveButton(R.string.l_loginAlertButton,
							new LoginForgetConfirmListener(this))
					.setNegativeButton(loginActivity.getString(R.string.lqj_cancel),
							new LoginForgetCancelListener(this)).show();
		}
	}

}
