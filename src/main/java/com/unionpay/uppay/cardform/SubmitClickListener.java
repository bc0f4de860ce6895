/*
 * Handles the submit button of PasswordView. With fewer than six digits it opens the keypad when
 * none were entered, or otherwise shows an incomplete-entry message. With six digits it rebuilds
 * the plain password and starts the task chosen by smsMode.
 */
package com.unionpay.uppay.cardform;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.control.MessageDialog;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.task.BalanceEnquiryTask;
import com.unionpay.uppay.task.PurchaseTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;

final class SubmitClickListener implements View.OnClickListener {
	final PasswordView panel;

	SubmitClickListener(PasswordView passwordView) {
		this.panel = passwordView;
	}

	public final void onClick(View v) {
		PayActivity activity = (PayActivity) panel.getContext();

		int length = panel.digitsEntered.size();
		if( length < 6) {
			MessageDialog dialog = new MessageDialog(activity);
			
			if (length <= 0) {
				panel.showPopup();
			} else {
				String content = Constants.incompleteMessage;
				dialog.showMessage(content);
				View.OnClickListener listener = new DateSetListener(this, dialog);
				dialog.setLeftClickListener(listener);
			}
			// Both short cases clear the entry, so a partial password is discarded in either
			// branch.
			panel.resetPassword();
		} else {
			StringBuffer password = new StringBuffer();
			// Each stored string is decrypted with its index, the same index KeypadClickListener
			// used when encrypting it.
			for (int index = 0; index < 6; index++) {
				String temp = panel.digitsEntered.get(index);
				temp = panel.data.payEngine.decryptPwd(index, temp);
				password.append(temp);
			}
			
			panel.resetPassword();
			TaskParams tp = new TaskParams(password.toString());
			if (!panel.smsMode) {
				new BalanceEnquiryTask(activity).execute(new TaskParams[] { tp });
			} else {
				PayData data = CommonUtils.getPayData(panel.getContext());
				data.session.password = password.toString();

				new PurchaseTask(activity).execute(new TaskParams[] { new TaskParams() });
			}
		}
	}
}
