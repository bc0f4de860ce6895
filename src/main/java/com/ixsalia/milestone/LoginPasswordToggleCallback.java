/*
 * Callback for the show-password dialog. Confirming shows the password field's text in plain form,
 * and cancelling masks it again with the password transformation.
 */
package com.ixsalia.milestone;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

class LoginPasswordToggleCallback implements
		ConfirmDialogBuilder.ConfirmDialogCallback {

	LoginPasswordToggleCallback(LoginPasswordToggleListener activity) {
		this.passwordOwner = activity;
	}

	LoginPasswordToggleListener passwordOwner = null;

	@Override
	public void onConfirm() {
		passwordOwner.loginActivity.passwordEditText
				.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
	}

	@Override
	public void onCancel() {
		passwordOwner.loginActivity.passwordEditText
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
	}
}
