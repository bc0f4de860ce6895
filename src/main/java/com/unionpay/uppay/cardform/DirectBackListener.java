/*
 * Checks the phone and SMS code fields when SmsView's right-hand button is tapped. It then does
 * one of three things: reports the first field that is too short, moves focus to a field that is
 * empty, or stores both values on the session and starts SMS verification.
 */
package com.unionpay.uppay.cardform;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.control.MessageDialog;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.task.SmsVerifyTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;

final class DirectBackListener implements View.OnClickListener {
    final SmsView smsView;

    DirectBackListener(SmsView smsView) {
        this.smsView = smsView;
    }

    @Override
    public final void onClick(View v) {
        String errorMessage = null;
        EditText focusEditText = null;
        String phoneNumber = smsView.phoneRow.editText.getText().toString().trim();
        String smsCode = smsView.codeRow.editText.getText().toString().trim();
        // The phone is checked before the code. An empty field produces no message but still sets
        // the focus target, so the user is sent there without a dialog. For example, phone "138"
        // gives invalidPhoneMsg, while an empty phone only moves focus.
        if (phoneNumber.length() < 11) {
            if (phoneNumber.length() > 0) {
                errorMessage = Constants.invalidPhoneMsg;
            } else {
                errorMessage = null;
            }
            focusEditText = smsView.phoneRow.editText;
        } else if (smsCode.length() < 6) {
            if (smsCode.length() > 0) {
                errorMessage = Constants.invalidCodeMsg;
            } else {
                errorMessage = null;
            }
            focusEditText = smsView.codeRow.editText;
        }
        // Closing the error dialog passes the bad field to ChargeDirectHandler, and the left
        // button gets CancelClickListener bound to this same dialog.
        if (errorMessage != null) {
            MessageDialog mv = new MessageDialog(smsView.context);
            mv.showMessage(errorMessage);
            mv.setLeftClickListener(new CancelClickListener(this, mv));
            mv.setOnDismissListener(new ChargeDirectHandler(this, focusEditText));
        } else if (focusEditText != null) {
            smsView.focusEditText(focusEditText);
        } else {
            // Both fields are at full length here: an 11-digit phone and a 6-digit code, matching
            // the caps set by SmsView's length filters.
            PayData data = CommonUtils.getPayData(smsView.context);
            data.session.phone = phoneNumber;
            data.session.smsCode = smsCode;
            TaskParams params = new TaskParams(new Boolean(true));
            new SmsVerifyTask(smsView.context).execute(params);
        }
    }
}
