/*
 * Receives the picked date, shows it in the date field and stores it on the activity as orderTime
 * in epoch milliseconds.
 */
package com.ixsalia.sales;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener2 implements DatePickerDialog.OnDateSetListener {
	final Sales_new salesActivity;

	DateSetListener2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onDateSet(final DatePicker view, final int year,
			final int month, final int day) {
		// DatePicker months are zero-based, so month + 1 is shown; e.g. month 0 displays as 1,
		// with no zero padding of month or day.
		salesActivity.dateTxw.setText(new StringBuilder().append(year)
				.append("-").append(month + 1).append("-").append(day)
				.toString());
		salesActivity.calendar.set(year, month, day, 12, 0, 0);// 设置calendar 时间为
																// 用户选择的日期
		salesActivity.orderTime = salesActivity.calendar.getTimeInMillis();// 同时将
																	// orderTime
																	// 设定
	}

}
