/*
 * Handles keypad popup taps for a PasswordView, keeping its digitsEntered list and the field's
 * asterisks in step: each digit key stores the engine's encrypted digit and adds one asterisk, up
 * to six.
 */
package com.unionpay.uppay.cardform;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;

import com.unionpay.uppay.util.Constants;

final class KeypadClickListener implements View.OnClickListener {
	final PasswordView panel;

	KeypadClickListener(PasswordView passwordView) {
		this.panel = passwordView;
	}

	public final void onClick(View button) {
		int id = button.getId();
		int length = panel.digitsEntered.size();

		// key 10 closes the keypad, key 20 deletes the last digit
		if (id == 10) {
			PopupWindow window = panel.dialog.window;
			if (window != null) {
				window.dismiss();
			}
		} else if (id == 20) {
			if (length > 0) {
				panel.digitsEntered.remove(length - 1);
				String password = panel.passwordField.editText
						.getText().toString();
				// The list has already shrunk, so its old size minus one is the new asterisk
				// count; e.g. with three digits, "***" becomes "**".
				password = password.substring(0, length - 1);
				panel.passwordField.editText.setText(password);
				panel.passwordField.editText
						.setSelection(password.length());
				panel.passwordField.editText
						.setTextColor(Color.rgb(0, 0, 0));
			}
			if (panel.digitsEntered.size() == 0) {
				String hint = Constants.hintText;
				panel.passwordField.editText.setText(hint);
				panel.passwordField.editText.setSelection(hint
						.length());
				panel.passwordField.editText
						.setTextColor(Color.rgb(121, 121, 121));
			}
		} else {
			if (length >= 6) {
				PopupWindow window = panel.dialog.window;
				if (window != null) {
					window.dismiss();
				}
			} else {
				// The position (the current count) goes into the encryption along with the key id;
				// SubmitClickListener decrypts each entry by the same index.
				String digit = panel.data.payEngine.encryptPwdOnce(length, id);
				panel.digitsEntered.add(digit);

				String password = "*";
				// For the first digit the field still shows the hint, so the hint is replaced
				// rather than appended to.
				if (length != 0) {
					password = panel.passwordField.editText
							.getText().toString();
					password = password + "*";
				}
				panel.passwordField.editText.setText(password);
				panel.passwordField.editText.setSelection(password
						.length());
				panel.passwordField.editText.setTextColor(Color
						.rgb(0, 0, 0));
			}
		}
	}

}
