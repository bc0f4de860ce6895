package com.ixsalia.notification;

import android.content.Context;
import java.util.Calendar;

/**
 * Computes totals for today, yesterday, this and last week, and this and last month, then signals
 * loadHandler. Each loadSalesTotals result is read as income, cost, margin and expense at indexes
 * 0 to 3.
 */
final class IncomeDataLoader
  implements Runnable
{
  final DailyIncomeSumDisplay display;

  IncomeDataLoader(DailyIncomeSumDisplay paramDailyIncomeSumDisplay)
  {
    this.display = paramDailyIncomeSumDisplay;
  }
  
  @Override
  public final void run()
  {
    Calendar localCalendar = Calendar.getInstance();
    // A stored nNowTimeInMillis overrides the clock, and -1 means none is stored. Mode 0 is
    // MODE_PRIVATE.
    this.display.todayEnd = this.display.getSharedPreferences("settings", Context.MODE_PRIVATE).getLong("nNowTimeInMillis", -1L);
    if (this.display.todayEnd == -1L)
      this.display.todayEnd = localCalendar.getTimeInMillis();
    // midnight of the current day
    localCalendar.setTimeInMillis(this.display.todayEnd);
    localCalendar.set(11, 0);
    localCalendar.set(12, 0);
    localCalendar.set(13, 0);
    localCalendar.set(14, 0);
    // Clone before localCalendar moves back a day, because the week and month anchors are taken
    // from this copy of today's midnight.
    this.display.calendar = ((Calendar)localCalendar.clone());
    this.display.todayStart = localCalendar.getTimeInMillis();
    Double[] arrayOfDouble2 = this.display.loadSalesTotals(this.display.todayStart, this.display.todayEnd);
    this.display.todayIncomeValue = arrayOfDouble2[0];
    this.display.todayCostValue = arrayOfDouble2[1];
    this.display.todayMarginValue = arrayOfDouble2[2];
    this.display.todayExpenseValue = arrayOfDouble2[3];
    this.display.todayIncomeStr = this.display.formatAmount(this.display.todayIncomeValue);
    this.display.todayCostStr = this.display.formatAmount(this.display.todayCostValue);
    this.display.todayMarginStr = this.display.formatAmount(this.display.todayMarginValue);
    this.display.todayExpenseStr = this.display.formatAmount(this.display.todayExpenseValue);
    // Field 5 is DAY_OF_MONTH. Yesterday runs from its own midnight up to today's midnight.
    localCalendar.add(5, -1);
    this.display.yesterdayStart = localCalendar.getTimeInMillis();
    Double[] arrayOfDouble1 = this.display.loadSalesTotals(this.display.yesterdayStart, this.display.todayStart);
    this.display.yesterdayIncomeValue = arrayOfDouble1[0];
    this.display.yesterdayCostValue = arrayOfDouble1[1];
    this.display.yesterdayMarginValue = arrayOfDouble1[2];
    this.display.yesterdayExpenseValue = arrayOfDouble1[3];
    this.display.yesterdayIncomeStr = this.display.formatAmount(this.display.yesterdayIncomeValue);
    this.display.yesterdayCostStr = this.display.formatAmount(this.display.yesterdayCostValue);
    this.display.yesterdayMarginStr = this.display.formatAmount(this.display.yesterdayMarginValue);
    this.display.yesterdayExpenseStr = this.display.formatAmount(this.display.yesterdayExpenseValue);
    // this week starts on Monday
    Calendar localCalendar10 = (Calendar)this.display.calendar.clone();
    // Field 7 is DAY_OF_WEEK, where 1 is SUNDAY and 2 is MONDAY. Step back to the most recent
    // Monday, whatever the default locale's first day of the week.
    localCalendar10.add(5, -((localCalendar10.get(7) + 5) % 7));
    this.display.thisWeekStart = localCalendar10.getTimeInMillis();
    Double[] arrayOfDouble7 = this.display.loadSalesTotals(this.display.thisWeekStart, this.display.todayEnd);
    this.display.thisWeekIncomeValue = arrayOfDouble7[0];
    this.display.thisWeekCostValue = arrayOfDouble7[1];
    this.display.thisWeekMarginValue = arrayOfDouble7[2];
    this.display.thisWeekExpenseValue = arrayOfDouble7[3];
    this.display.thisWeekIncomeStr = this.display.formatAmount(this.display.thisWeekIncomeValue);
    this.display.thisWeekCostStr = this.display.formatAmount(this.display.thisWeekCostValue);
    this.display.thisWeekMarginStr = this.display.formatAmount(this.display.thisWeekMarginValue);
    this.display.thisWeekExpenseStr = this.display.formatAmount(this.display.thisWeekExpenseValue);
    // Last week ends at the same point in the week as now. On Wednesday at 15:00 it covers last
    // Monday 00:00 to last Wednesday 15:00. This end point is taken from todayEnd.
    Calendar localCalendar8 = Calendar.getInstance();
    localCalendar8.setTimeInMillis(this.display.todayEnd);
    localCalendar8.add(5, -7);
    this.display.lastWeekEnd = localCalendar8.getTimeInMillis();
    localCalendar10.add(5, -7);
    this.display.lastWeekStart = localCalendar10.getTimeInMillis();
    Double[] arrayOfDouble5 = this.display.loadSalesTotals(this.display.lastWeekStart, this.display.lastWeekEnd);
    this.display.lastWeekIncomeValue = arrayOfDouble5[0];
    this.display.lastWeekCostValue = arrayOfDouble5[1];
    this.display.lastWeekMarginValue = arrayOfDouble5[2];
    this.display.lastWeekExpenseValue = arrayOfDouble5[3];
    this.display.lastWeekIncomeStr = this.display.formatAmount(this.display.lastWeekIncomeValue);
    this.display.lastWeekCostStr = this.display.formatAmount(this.display.lastWeekCostValue);
    this.display.lastWeekMarginStr = this.display.formatAmount(this.display.lastWeekMarginValue);
    this.display.lastWeekExpenseStr = this.display.formatAmount(this.display.lastWeekExpenseValue);
    // this month starts on day 1
    Calendar localCalendar6 = (Calendar)this.display.calendar.clone();
    localCalendar6.set(5, 1);
    this.display.thisMonthStart = localCalendar6.getTimeInMillis();
    Double[] arrayOfDouble4 = this.display.loadSalesTotals(this.display.thisMonthStart, this.display.todayEnd);
    this.display.thisMonthIncomeValue = arrayOfDouble4[0];
    this.display.thisMonthCostValue = arrayOfDouble4[1];
    this.display.thisMonthMarginValue = arrayOfDouble4[2];
    this.display.thisMonthExpenseValue = arrayOfDouble4[3];
    this.display.thisMonthIncomeStr = this.display.formatAmount(this.display.thisMonthIncomeValue);
    this.display.thisMonthCostStr = this.display.formatAmount(this.display.thisMonthCostValue);
    this.display.thisMonthMarginStr = this.display.formatAmount(this.display.thisMonthMarginValue);
    this.display.thisMonthExpenseStr = this.display.formatAmount(this.display.thisMonthExpenseValue);
    // Field 2 is MONTH. On 20 March at 10:00, last month covers 1 February 00:00 to 20 February
    // 10:00. Calendar clamps the day, so on 31 March the end falls on the last day of February.
    Calendar localCalendar2 = Calendar.getInstance();
    localCalendar2.setTimeInMillis(this.display.todayEnd);
    localCalendar2.add(2, -1);
    this.display.lastMonthEnd = localCalendar2.getTimeInMillis();
    localCalendar6.add(2, -1);
    this.display.lastMonthStart = localCalendar6.getTimeInMillis();
    Double[] arrayOfDouble3 = this.display.loadSalesTotals(this.display.lastMonthStart, this.display.lastMonthEnd);
    this.display.lastMonthIncomeValue = arrayOfDouble3[0];
    this.display.lastMonthCostValue = arrayOfDouble3[1];
    this.display.lastMonthMarginValue = arrayOfDouble3[2];
    this.display.lastMonthExpenseValue = arrayOfDouble3[3];
    this.display.lastMonthIncomeStr = this.display.formatAmount(this.display.lastMonthIncomeValue);
    this.display.lastMonthCostStr = this.display.formatAmount(this.display.lastMonthCostValue);
    this.display.lastMonthMarginStr = this.display.formatAmount(this.display.lastMonthMarginValue);
    this.display.lastMonthExpenseStr = this.display.formatAmount(this.display.lastMonthExpenseValue);
    // Sent only after every field is set, because IncomeDisplayHandler reads all of them.
    this.display.loadHandler.sendEmptyMessage(0);
  }
}
