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
		// Confirm submits the login; cancel does nothing.
		loginActivity.SubmitLogin();
	}

	@Override
	public void onCancel() {

	}
}
