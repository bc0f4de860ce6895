/*
 * Date picker callback that fills whichever bound the start or end date listener chose through
 * sync.editingStartDate. It updates both the label and the millisecond value in Sync, using the
 * shared sync.calendar.
 */
package com.ixsalia.sync;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class SyncDateSetListener implements DatePickerDialog.OnDateSetListener {
    // 响应日期选择对话框的方法
    final Sync sync;
    
    SyncDateSetListener(Sync sync0) {
        sync = sync0;
    }
    
    @Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
        if (sync.editingStartDate) {
            // DatePicker months are zero-based, so month index 0 is shown as 1; the label has no
            // zero padding.
            sync.startDateText.setText(year + "-" + (month + 1) + "-" + day);
            // The start bound is midnight with milliseconds cleared, so that whole day is inside
            // the range.
            sync.calendar.set(year, month, day, 0, 0, 0);
            sync.calendar.set(Calendar.MILLISECOND, 0);
            sync.startTime = sync.calendar.getTimeInMillis();//选中日期的毫秒值
        } else {
            sync.endDateText.setText(year + "-" + (month + 1) + "-" + day);
            // The end bound is 23:59:59.999, so a range whose two ends fall on the same day covers
            // that entire day.
            sync.calendar.set(year, month, day, 23, 59, 59);
            sync.calendar.set(Calendar.MILLISECOND, 999);
            sync.endTime = sync.calendar.getTimeInMillis();
        }
    }
}
