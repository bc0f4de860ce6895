/*
 * Validates the form when the right button is pressed, then either reports the first problem or
 * submits the card. Checks run in the order card number, phone, SMS code, agreement, and only the
 * first failure counts. If all pass, the phone and SMS code are stored in payData.cardInfo and the
 * spaceless card number goes to a card info task.
 */
package com.unionpay.uppay.cardform;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.control.MessageDialog;
import com.unionpay.uppay.task.CardInfoTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.Constants;

final class SubmitClickListener2 implements View.OnClickListener {
	final CardInfoView form;

	public SubmitClickListener2(CardInfoView parent) {
		form = parent;
	}

	@Override
	public final void onClick(View view) {
		EditText field = null;
		String err = null;
		String number = form.cardNumberField.editText.getText().toString().replace(" ", "");
		String phone = form.phoneField.editText.getText().toString();
		String sms = null;
		if (form.codeField != null) {
			sms = form.codeField.editText.getText().toString();
		}

		// Length is tested first, so isValidCardNumber never receives an empty string; "1234 5678
		// 9012" strips to 12 digits and fails here.
		if (number.length() > 19 || number.length() < 13 || !CardInfoView.isValidCardNumber(number)) {
			field = form.cardNumberField.editText;
			err = number.length() <= 0 ? null : Constants.cardError;
		} else if (!CardInfoView.isValidPhone(phone)) {
			field = form.phoneField.editText;
			err = phone.length() <= 0 ? null : Constants.phoneError;
		} else if (sms != null && sms.length() < 6) {
			field = form.codeField.editText;
			err = sms.length() <= 0 ? null : Constants.codeError;
		} else if (!form.agreementCheckBox.checked) {
			err = Constants.agreementError;
		}

		// An empty field leaves err null, so the form just focuses it; a bad non-empty value shows
		// a dialog that focuses the field on dismiss. An unchecked agreement shows its error with
		// no field.
		if (err != null) {
			MessageDialog messageDialog = new MessageDialog(form.context);
			messageDialog.showMessage(err);
			messageDialog.setLeftClickListener(new DialogOkListener(this, messageDialog));
			messageDialog.setOnDismissListener(new FocusOnDismissListener(this, field));
		} else if (field != null) {
			form.focusEditText(field);
		} else {
			if (form.codeField != null)
				form.payData.cardInfo.smsCode = form.codeField.editText.getText().toString();
			form.payData.cardInfo.phone = form.phoneField.editText.getText().toString();
			TaskParams params = new TaskParams(number);
			CardInfoTask task = new CardInfoTask(form.context);
			task.execute(new TaskParams[] { params });
		}

	}
}
