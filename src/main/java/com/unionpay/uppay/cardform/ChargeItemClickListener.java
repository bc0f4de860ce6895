/*
 * Handles taps on the SMS button. It reads the trimmed phone number. A number that is empty or the
 * wrong length is reported in a dialog, and closing that dialog returns focus to the phone field.
 * Otherwise it starts a mobile verification task with the number and the countdown button.
 */
package com.unionpay.uppay.cardform;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.control.MessageDialog;
import com.unionpay.uppay.task.MobileVerifyTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.Constants;

final class ChargeItemClickListener implements View.OnClickListener {

    final SmsView smsView;

    ChargeItemClickListener(SmsView smsView) {
        this.smsView = smsView;
    }

    @Override
    public final void onClick(View v) {
        String phoneNumber = smsView.phoneRow.editText.getText().toString().trim();
        PayActivity rv = (PayActivity) smsView.getContext();
        // Only exactly 11 characters go on to verification, and the field's filter caps input at
        // 11. For example, 10 digits give the invalid message and an empty field gives the empty
        // one.
        if (phoneNumber.length() != 11) {
            MessageDialog mv = new MessageDialog(rv);
            if (phoneNumber.length() <= 0) {
                mv.showMessage(Constants.emptyPhoneMsg);
            } else {
                mv.showMessage(Constants.invalidPhoneMsg);
            }
            mv.setLeftClickListener(new PartnerId(this, mv));
            mv.setOnDismissListener(new CardTypeSelectListener(this));
        } else {
            // smsButton goes along with the number so the task receives the same countdown button
            // the user tapped.
            new MobileVerifyTask(smsView.context)
                    .execute(new TaskParams(phoneNumber, smsView.smsButton));
        }
    }

}
