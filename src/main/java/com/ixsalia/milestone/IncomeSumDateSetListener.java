/*
 * Receives the date picked in the income summary's date dialog, and pickingFromDate decides
 * whether it becomes the from date or the to date. Each branch stores the three parts on the
 * activity and shows them as year-month-day. It also sets a static time in milliseconds through
 * the shared calendar.
 */
package com.ixsalia.milestone;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class IncomeSumDateSetListener implements
		DatePickerDialog.OnDateSetListener {
	final incomeSumActivity activity;

	IncomeSumDateSetListener(incomeSumActivity activity) {
		this.activity = activity;
	}

	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
        if (activity.pickingFromDate) {
            activity.dateYear = year;
            activity.dateMonth = monthOfYear;
            activity.dateDay = dayOfMonth;
            activity.fromDateText
                    .setText(new StringBuilder().append(year).append("-")
                            .append(monthOfYear + 1).append("-")
                            .append(dayOfMonth).toString());
            // The from date is set to 00:00:00 and its time saved in the static endTime, which the
            // order-list listeners pass as sStartDate.
            activity.calendar.set(activity.dateYear, activity.dateMonth, activity.dateDay, 0,
                    0, 0);
            // 在创建的日历中，第二个月份参数就是实际月份减1，所以此处得到的也是实际月份 Calendar.JANUARY
            // ,1月是0，以此类推，所以要加1。calendar.get(Calendar.MONTH)+1
            incomeSumActivity.endTime = activity.calendar.getTimeInMillis();
		} else {
            // The to date's year, month and day are kept in hourOfDay, minuteOfHour and
            // secondOfMinute, which the query and search listeners compare against the from date.
            activity.hourOfDay = year;
            activity.minuteOfHour = monthOfYear;
            activity.secondOfMinute = dayOfMonth;
            activity.toDateText
                    .setText(new StringBuilder().append(year).append("-")
                            .append(monthOfYear + 1).append("-")
                            .append(dayOfMonth).toString());

            // The to date is set to 23:59:59 so the whole last day is included, and that time is
            // saved in startTime. A monthOfYear of 2 is displayed as 3.
            activity.calendar.set(activity.hourOfDay, activity.minuteOfHour,
                    activity.secondOfMinute, 23, 59, 59);
            incomeSumActivity.startTime = activity.calendar.getTimeInMillis();
		}
	}

}
