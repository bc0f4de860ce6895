/*
 * When the date dialog closes, the calendar is reset from the Time the dialog edited, and the date
 * label is redrawn from the calendar.
 */
package com.ixsalia.incomingofpayment;

import android.content.DialogInterface;

final class CreateDateDismissListener implements android.content.DialogInterface.OnDismissListener {

    final CreateDateClickListener owner;

    CreateDateDismissListener(CreateDateClickListener createDateClickListener) {
        this.owner = createDateClickListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // toMillis(true) ignores the Time's daylight-saving flag when converting.
        owner.activity.calendar.setTimeInMillis(owner.activity.docTime.toMillis(true));
        owner.activity.setDateText(owner.activity.calendar);
    }
}
