/*
 * Stores a picked date as either the from or the to bound of the reconciliation range, chosen by
 * activity.isFromDateSelected. It updates the matching button label, the day fields and the static
 * beginTime or endTime.
 */
package com.ixsalia.milestone;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class ReconciliateDateSetListener implements
DatePickerDialog.OnDateSetListener {
    final ReconciliateActivity activity;

    ReconciliateDateSetListener(ReconciliateActivity activity) {
      this.activity = activity;
    }
    
  @Override
  public final void onDateSet(DatePicker view, int year,
          int monthOfYear, int dayOfMonth) {
      if(activity.isFromDateSelected){
          activity.fromYear = year;
          activity.fromMonth = monthOfYear;
          activity.fromDay = dayOfMonth;
          // monthOfYear is zero-based, so index 2 is shown as 3, and the parts are not
          // zero-padded.
          activity.fromDateButton.setText(new StringBuilder().append(year).append("-")
                      .append(monthOfYear + 1).append("-").append(dayOfMonth));
          // The shared calendar is set to 00:00:00.000, so beginTime covers the whole first day.
          activity.calendar.set(activity.fromYear,activity.fromMonth,activity.fromDay,0,0,0);
          activity.calendar.set(Calendar.MILLISECOND, 0);
          ReconciliateActivity.beginTime = activity.calendar.getTimeInMillis();
      }else{
          activity.toYear = year;
          activity.toMonth = monthOfYear;
          activity.toDay = dayOfMonth;
          activity.toDateButton.setText(new StringBuilder().append(year).append("-")
                  .append(monthOfYear + 1).append("-").append(dayOfMonth));
          // The end bound is 23:59:59, so the whole last day falls inside the range.
          activity.calendar.set(activity.toYear,activity.toMonth,activity.toDay,23,59,59);
          ReconciliateActivity.endTime = activity.calendar.getTimeInMillis();

      } 
  }
}
