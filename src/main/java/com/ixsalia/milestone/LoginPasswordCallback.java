/*
 * Confirmation-dialog callback bound to one login activity. onConfirm hands off to the activity's
 * exitApp.
 */
package com.ixsalia.milestone;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

class LoginPasswordCallback implements
		ConfirmDialogBuilder.ConfirmDialogCallback {

	LoginPasswordCallback(LoginActivity activity) {
		this.loginActivity = activity;
	}

	LoginActivity loginActivity = null;

	@Override
	public void onConfirm() {
		// Confirm exits the app; cancel does nothing.
		loginActivity.exitApp();
	}

	@Override
	public void onCancel() {

	}
}
