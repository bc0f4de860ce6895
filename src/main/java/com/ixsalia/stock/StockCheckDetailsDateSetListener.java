/*
 * Receives the date picked for a stock check. It writes the date into the date field as
 * year-month-day and stores noon of that day, in milliseconds, as the order time.
 */
package com.ixsalia.stock;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class StockCheckDetailsDateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  final stockCheck_details stockCheckDetails;
  
  StockCheckDetailsDateSetListener(stockCheck_details paramstockCheck_details)
  {
    this.stockCheckDetails = paramstockCheck_details;
  }
  
  @Override
  public final void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3)
  {
    // DatePicker months are zero-based, so the displayed month adds one. For example, month index
    // 2 with day 5 is shown as "-3-5" after the year.
    this.stockCheckDetails.dateText.setText(new StringBuilder(String.valueOf(paramInt1)).append("-").append(paramInt2 + 1).append("-").append(paramInt3).toString());
    // The +1 and -1 cancel out, passing Calendar the zero-based month it expects. The time of day
    // is fixed at 12:00:00 before it is read back as orderTime.
    this.stockCheckDetails.calendar.set(paramInt1, paramInt2 + 1 - 1, paramInt3, 12, 0, 0);
    this.stockCheckDetails.orderTime = this.stockCheckDetails.calendar.getTimeInMillis();
  }
}
