/*
 * Computes sales totals for six date ranges: today, yesterday, this week, last week, this month
 * and last month. Each range is stored on the shared DailyIncomeSumDisplay as four Double values
 * plus their formatted strings. Every range is derived from todayEnd, which is a stored settings
 * value or the current time, and from the midnight copy kept in display.calendar. Each range goes
 * through loadSalesTotals, whose four-slot result is unpacked in the same order every time.
 * Message 0 is posted to loadHandler only after all fields are written, so code reacting to it
 * sees a complete set of values.
 */
package com.ixsalia.notification;

import android.content.Context;
import java.util.Calendar;

final class IncomeDataLoader
  implements Runnable
{
  /**
   * Shared target: run reads its helper methods from this object and writes every result into its
   * fields.
   */
  final DailyIncomeSumDisplay display;

  IncomeDataLoader(DailyIncomeSumDisplay paramDailyIncomeSumDisplay)
  {
    this.display = paramDailyIncomeSumDisplay;
  }
  
  @Override
  public final void run()
  {
    Calendar localCalendar = Calendar.getInstance();
    // A stored nNowTimeInMillis in the private settings preferences overrides the clock; -1 is the
    // default when nothing is stored, and the next check replaces it with the current time.
    this.display.todayEnd = this.display.getSharedPreferences("settings", Context.MODE_PRIVATE).getLong("nNowTimeInMillis", -1L);
    if (this.display.todayEnd == -1L)
      this.display.todayEnd = localCalendar.getTimeInMillis();
    // midnight of the current day
    localCalendar.setTimeInMillis(this.display.todayEnd);
    localCalendar.set(Calendar.HOUR_OF_DAY, 0);
    localCalendar.set(Calendar.MINUTE, 0);
    localCalendar.set(Calendar.SECOND, 0);
    localCalendar.set(Calendar.MILLISECOND, 0);
    // The midnight copy is saved before localCalendar is moved back a day below, so the week and
    // month ranges start from today's midnight, not yesterday's.
    this.display.calendar = ((Calendar)localCalendar.clone());
    this.display.todayStart = localCalendar.getTimeInMillis();
    // The result slots are income, cost, margin and expense at indices 0 to 3; today runs from
    // midnight to todayEnd, not to the end of the day.
    Double[] todayTotals = this.display.loadSalesTotals(this.display.todayStart, this.display.todayEnd);
    this.display.todayIncomeValue = todayTotals[0];
    this.display.todayCostValue = todayTotals[1];
    this.display.todayMarginValue = todayTotals[2];
    this.display.todayExpenseValue = todayTotals[3];
    this.display.todayIncomeStr = this.display.formatAmount(this.display.todayIncomeValue);
    this.display.todayCostStr = this.display.formatAmount(this.display.todayCostValue);
    this.display.todayMarginStr = this.display.formatAmount(this.display.todayMarginValue);
    this.display.todayExpenseStr = this.display.formatAmount(this.display.todayExpenseValue);
    // Yesterday spans its own midnight up to today's midnight, so the two ranges meet exactly at
    // todayStart.
    localCalendar.add(Calendar.DAY_OF_MONTH, -1);
    this.display.yesterdayStart = localCalendar.getTimeInMillis();
    Double[] yesterdayTotals = this.display.loadSalesTotals(this.display.yesterdayStart, this.display.todayStart);
    this.display.yesterdayIncomeValue = yesterdayTotals[0];
    this.display.yesterdayCostValue = yesterdayTotals[1];
    this.display.yesterdayMarginValue = yesterdayTotals[2];
    this.display.yesterdayExpenseValue = yesterdayTotals[3];
    this.display.yesterdayIncomeStr = this.display.formatAmount(this.display.yesterdayIncomeValue);
    this.display.yesterdayCostStr = this.display.formatAmount(this.display.yesterdayCostValue);
    this.display.yesterdayMarginStr = this.display.formatAmount(this.display.yesterdayMarginValue);
    this.display.yesterdayExpenseStr = this.display.formatAmount(this.display.yesterdayExpenseValue);
    // this week starts on Monday
    Calendar weekStartCalendar = (Calendar)this.display.calendar.clone();
    // Field 7 is DAY_OF_WEEK, where 1 is SUNDAY and 2 is MONDAY. Step back to the most recent
    // Monday, whatever the default locale's first day of the week.
    weekStartCalendar.add(Calendar.DAY_OF_MONTH, -((weekStartCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
    // Worked values: Sunday (1) steps back (1+5)%7 = 6 days, Monday (2) steps back 0, Wednesday
    // (4) steps back 2; the time fields stay at zero from the cloned midnight.
    this.display.thisWeekStart = weekStartCalendar.getTimeInMillis();
    Double[] thisWeekTotals = this.display.loadSalesTotals(this.display.thisWeekStart, this.display.todayEnd);
    this.display.thisWeekIncomeValue = thisWeekTotals[0];
    this.display.thisWeekCostValue = thisWeekTotals[1];
    this.display.thisWeekMarginValue = thisWeekTotals[2];
    this.display.thisWeekExpenseValue = thisWeekTotals[3];
    this.display.thisWeekIncomeStr = this.display.formatAmount(this.display.thisWeekIncomeValue);
    this.display.thisWeekCostStr = this.display.formatAmount(this.display.thisWeekCostValue);
    this.display.thisWeekMarginStr = this.display.formatAmount(this.display.thisWeekMarginValue);
    this.display.thisWeekExpenseStr = this.display.formatAmount(this.display.thisWeekExpenseValue);
    // Last week ends at the same point in the week as now. On Wednesday at 15:00 it covers last
    // Monday 00:00 to last Wednesday 15:00. This end point is taken from todayEnd.
    Calendar lastWeekEndCalendar = Calendar.getInstance();
    lastWeekEndCalendar.setTimeInMillis(this.display.todayEnd);
    lastWeekEndCalendar.add(Calendar.DAY_OF_MONTH, -7);
    this.display.lastWeekEnd = lastWeekEndCalendar.getTimeInMillis();
    // weekStartCalendar is reused here, so this must come after thisWeekStart is read; moving it
    // back 7 days gives the previous Monday at midnight.
    weekStartCalendar.add(Calendar.DAY_OF_MONTH, -7);
    this.display.lastWeekStart = weekStartCalendar.getTimeInMillis();
    Double[] lastWeekTotals = this.display.loadSalesTotals(this.display.lastWeekStart, this.display.lastWeekEnd);
    this.display.lastWeekIncomeValue = lastWeekTotals[0];
    this.display.lastWeekCostValue = lastWeekTotals[1];
    this.display.lastWeekMarginValue = lastWeekTotals[2];
    this.display.lastWeekExpenseValue = lastWeekTotals[3];
    this.display.lastWeekIncomeStr = this.display.formatAmount(this.display.lastWeekIncomeValue);
    this.display.lastWeekCostStr = this.display.formatAmount(this.display.lastWeekCostValue);
    this.display.lastWeekMarginStr = this.display.formatAmount(this.display.lastWeekMarginValue);
    this.display.lastWeekExpenseStr = this.display.formatAmount(this.display.lastWeekExpenseValue);
    // this month starts on day 1
    Calendar monthStartCalendar = (Calendar)this.display.calendar.clone();
    // Time fields are already zero in the clone, so this lands on day 1 at midnight.
    monthStartCalendar.set(Calendar.DAY_OF_MONTH, 1);
    this.display.thisMonthStart = monthStartCalendar.getTimeInMillis();
    Double[] thisMonthTotals = this.display.loadSalesTotals(this.display.thisMonthStart, this.display.todayEnd);
    this.display.thisMonthIncomeValue = thisMonthTotals[0];
    this.display.thisMonthCostValue = thisMonthTotals[1];
    this.display.thisMonthMarginValue = thisMonthTotals[2];
    this.display.thisMonthExpenseValue = thisMonthTotals[3];
    this.display.thisMonthIncomeStr = this.display.formatAmount(this.display.thisMonthIncomeValue);
    this.display.thisMonthCostStr = this.display.formatAmount(this.display.thisMonthCostValue);
    this.display.thisMonthMarginStr = this.display.formatAmount(this.display.thisMonthMarginValue);
    this.display.thisMonthExpenseStr = this.display.formatAmount(this.display.thisMonthExpenseValue);
    Calendar lastMonthEndCalendar = Calendar.getInstance();
    lastMonthEndCalendar.setTimeInMillis(this.display.todayEnd);
    // Calendar.add clamps the day to the shorter month: a todayEnd on the 31st, when the month
    // before has 30 days, ends last month's range on the 30th at the same time of day.
    lastMonthEndCalendar.add(Calendar.MONTH, -1);
    this.display.lastMonthEnd = lastMonthEndCalendar.getTimeInMillis();
    // Still at day 1 midnight, so this gives the first day of the previous month; the range covers
    // the same part of last month as this month has run so far.
    monthStartCalendar.add(Calendar.MONTH, -1);
    this.display.lastMonthStart = monthStartCalendar.getTimeInMillis();
    Double[] lastMonthTotals = this.display.loadSalesTotals(this.display.lastMonthStart, this.display.lastMonthEnd);
    this.display.lastMonthIncomeValue = lastMonthTotals[0];
    this.display.lastMonthCostValue = lastMonthTotals[1];
    this.display.lastMonthMarginValue = lastMonthTotals[2];
    this.display.lastMonthExpenseValue = lastMonthTotals[3];
    this.display.lastMonthIncomeStr = this.display.formatAmount(this.display.lastMonthIncomeValue);
    this.display.lastMonthCostStr = this.display.formatAmount(this.display.lastMonthCostValue);
    this.display.lastMonthMarginStr = this.display.formatAmount(this.display.lastMonthMarginValue);
    this.display.lastMonthExpenseStr = this.display.formatAmount(this.display.lastMonthExpenseValue);
    // Sent last, after every field above is written; the message carries no data and serves only
    // as the signal.
    this.display.loadHandler.sendEmptyMessage(0);
  }
}
