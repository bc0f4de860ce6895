/*
 * Handles the SMS button: a trimmed phone of exactly 11 characters starts a mobile verify task
 * given the phone and the SMS button.
 */
package com.unionpay.uppay.cardform;

import android.view.View;

import com.unionpay.uppay.control.MessageDialog;
import com.unionpay.uppay.task.MobileVerifyTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.Constants;

final class SmsCodeClickListener implements View.OnClickListener {
	final CardInfoView form;

	public SmsCodeClickListener(CardInfoView parent) {
		form = parent;
	}

	@Override
	public final void onClick(View view) {
		String phone = form.phoneField.editText.getText().toString().trim();
		// An empty phone only focuses the field, with no message shown; a non-empty wrong length
		// shows the phone error, and dismissing that dialog refocuses the field.
		if (phone.length() != 11) {
			MessageDialog dialog = new MessageDialog(form.context);
			if (phone.length() <= 0) {
				form.focusEditText(form.phoneField.editText);
			} else {
				dialog.showMessage(Constants.phoneError);
			}
			dialog.setLeftClickListener(new PhoneDialogOkListener(this, dialog));
			dialog.setOnDismissListener(new SmsDismissListener(this));
		} else {
			MobileVerifyTask task = new MobileVerifyTask(form.getContext());
			TaskParams params = new TaskParams(phone, form.smsCodeButton);
			task.execute(new TaskParams[] { params });
		}
	}
}
