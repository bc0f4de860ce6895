/*
 * Cancel button handler for the forgot-password confirmation dialog. It does nothing, so pressing
 * it only closes the dialog.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

class LoginForgetCancelListener implements DialogInterface.OnClickListener {

	LoginForgetCancelListener(LoginForgetPasswordListener listener) {
		this.forgetPasswordListener = listener;
	}

	LoginForgetPasswordListener forgetPasswordListener = null;

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
