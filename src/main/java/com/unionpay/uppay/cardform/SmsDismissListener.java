/*
 * When the phone error dialog closes, moves focus back to the phone field and toggles the keyboard
 * through focusEditText.
 */
package com.unionpay.uppay.cardform;

import android.content.DialogInterface;

final class SmsDismissListener implements DialogInterface.OnDismissListener {
	final SmsCodeClickListener owner;

	public SmsDismissListener(SmsCodeClickListener codeClickListener) {
		owner = codeClickListener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.form.focusEditText(owner.form.phoneField.editText);
	}
}
