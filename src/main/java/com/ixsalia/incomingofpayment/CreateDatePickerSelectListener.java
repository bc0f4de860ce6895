/*
 * OK handler of the date dialog: it copies the dialog's chosen instant into the screen's calendar
 * and into createTime.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

import com.ixsalia.ui.dialog.TimePickerDialog2;

final class CreateDatePickerSelectListener implements View.OnClickListener {
    private final TimePickerDialog2 dialog;
    final CreateDateClickListener owner;

    CreateDatePickerSelectListener(CreateDateClickListener createDateClickListener,
            TimePickerDialog2 timepickerdialog) {
        this.owner = createDateClickListener;
        this.dialog = timepickerdialog;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.calendar.setTimeInMillis(dialog.getMillis());
        // createTime changes only here, on OK; the dismiss listener updates the calendar and the
        // label but not createTime.
        owner.activity.createTime = dialog.getMillis();
    }
}
