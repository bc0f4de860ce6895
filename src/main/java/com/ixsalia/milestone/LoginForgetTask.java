package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

class LoginForgetTask implements Runnable {

	LoginForgetTask(LoginForgetConfirmListener listener) {
		this.confirmListener = listener;
	}

	LoginForgetConfirmListener confirmListener = null;

	@Override
	public void run() {
		// Runs on the thread that posted it, so creating and showing the dialog here is allowed.
		// The dialog appears before the client is built, and the client is kept in networkClient.
		confirmListener.forgetPasswordListener.loginActivity.progressDialog = confirmListener.forgetPasswordListener.loginActivity.dialogBuilder
				.create(
						confirmListener.forgetPasswordListener.loginActivity.getString(R.string.pb_login),
						confirmListener.forgetPasswordListener.loginActivity.getString(R.string.pb_login_connecting));
		confirmListener.forgetPasswordListener.loginActivity.progressDialog
				.setCancelable(true);
		confirmListener.forgetPasswordListener.loginActivity.progressDialog
				.show();
		confirmListener.forgetPasswordListener.loginActivity.networkClient = new ReceiverNetworkClient(
				confirmListener.forgetPasswordListener.loginActivity,
				confirmListener.forgetPasswordListener.loginActivity.phone,
				confirmListener.forgetPasswordListener.loginActivity.password);
	}
}
