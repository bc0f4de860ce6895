/*
 * Opens the time picker for the document date. The screen's calendar is copied into a fresh Time,
 * which the dialog edits; the OK listener and the dismiss listener then write the result back.
 */
package com.ixsalia.incomingofpayment;

import android.text.format.Time;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.ui.dialog.TimePickerDialog2;

/**
 * 单据日期点击选择
 */
final class CreateDateClickListener implements View.OnClickListener {
    final IncomingOfPayment_create activity;

    CreateDateClickListener(IncomingOfPayment_create incomingOfPayment_create) {
        this.activity = incomingOfPayment_create;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_receive_click_date");
        activity.docTime = new Time();
        // docTime starts from the current calendar value, so the dialog opens on the date already
        // chosen.
        activity.docTime.set(activity.calendar.getTimeInMillis());
        TimePickerDialog2 dialog = new TimePickerDialog2(activity, activity.docTime);
        dialog.setOnDismissListener(new CreateDateDismissListener(this));
        dialog.okListener = new CreateDatePickerSelectListener(this, dialog);
        dialog.show();
    }

}
