package com.ixsalia.notification;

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
    this.display.nowMillis = this.display.getSharedPreferences("settings", 0).getLong("nNowTimeInMillis", -1L);
    if (this.display.nowMillis == -1L)
      this.display.nowMillis = localCalendar.getTimeInMillis();
    // midnight of the current day
    localCalendar.setTimeInMillis(this.display.nowMillis);
    localCalendar.set(11, 0);
    localCalendar.set(12, 0);
    localCalendar.set(13, 0);
    localCalendar.set(14, 0);
    // Clone before localCalendar moves back a day, because the week and month anchors are taken
    // from this copy of today's midnight.
    this.display.todayCalendar = ((Calendar)localCalendar.clone());
    this.display.todayStartMillis = localCalendar.getTimeInMillis();
    Double[] arrayOfDouble2 = this.display.loadSalesTotals(this.display.todayStartMillis, this.display.nowMillis);
    this.display.todayIncomeAmount = arrayOfDouble2[0];
    this.display.todayCostAmount = arrayOfDouble2[1];
    this.display.todayMarginAmount = arrayOfDouble2[2];
    this.display.todayExpenseAmount = arrayOfDouble2[3];
    this.display.todayIncomeText = this.display.formatAmount(this.display.todayIncomeAmount);
    this.display.todayCostText = this.display.formatAmount(this.display.todayCostAmount);
    this.display.todayMarginText = this.display.formatAmount(this.display.todayMarginAmount);
    this.display.todayExpenseText = this.display.formatAmount(this.display.todayExpenseAmount);
    // Field 5 is DAY_OF_MONTH. Yesterday runs from its own midnight up to today's midnight.
    localCalendar.add(5, -1);
    this.display.yesterdayStartMillis = localCalendar.getTimeInMillis();
    Double[] arrayOfDouble1 = this.display.loadSalesTotals(this.display.yesterdayStartMillis, this.display.todayStartMillis);
    this.display.yesterdayIncomeAmount = arrayOfDouble1[0];
    this.display.yesterdayCostAmount = arrayOfDouble1[1];
    this.display.yesterdayMarginAmount = arrayOfDouble1[2];
    this.display.yesterdayExpenseAmount = arrayOfDouble1[3];
    this.display.yesterdayIncomeText = this.display.formatAmount(this.display.yesterdayIncomeAmount);
    this.display.yesterdayCostText = this.display.formatAmount(this.display.yesterdayCostAmount);
    this.display.yesterdayMarginText = this.display.formatAmount(this.display.yesterdayMarginAmount);
    this.display.yesterdayExpenseText = this.display.formatAmount(this.display.yesterdayExpenseAmount);
    // this week starts on Monday
    Calendar localCalendar10 = (Calendar)this.display.todayCalendar.clone();
    // Field 7 is DAY_OF_WEEK and 2 is MONDAY. Which Monday Calendar picks follows the default
    // locale's first day of the week.
    localCalendar10.set(7, 2);
    this.display.thisWeekStartMillis = localCalendar10.getTimeInMillis();
    Double[] arrayOfDouble7 = this.display.loadSalesTotals(this.display.thisWeekStartMillis, this.display.nowMillis);
    this.display.thisWeekIncomeAmount = arrayOfDouble7[0];
    this.display.thisWeekCostAmount = arrayOfDouble7[1];
    this.display.thisWeekMarginAmount = arrayOfDouble7[2];
    this.display.thisWeekExpenseAmount = arrayOfDouble7[3];
    this.display.thisWeekIncomeText = this.display.formatAmount(this.display.thisWeekIncomeAmount);
    this.display.thisWeekCostText = this.display.formatAmount(this.display.thisWeekCostAmount);
    this.display.thisWeekMarginText = this.display.formatAmount(this.display.thisWeekMarginAmount);
    this.display.thisWeekExpenseText = this.display.formatAmount(this.display.thisWeekExpenseAmount);
    // Last week ends at the same point in the week as now. On Wednesday at 15:00 it covers last
    // Monday 00:00 to last Wednesday 15:00. This end point uses the device clock, not nowMillis.
    Calendar localCalendar8 = Calendar.getInstance();
    localCalendar8.add(5, -7);
    this.display.sevenDaysAgoMillis = localCalendar8.getTimeInMillis();
    localCalendar10.add(5, -7);
    this.display.lastWeekStartMillis = localCalendar10.getTimeInMillis();
    Double[] arrayOfDouble5 = this.display.loadSalesTotals(this.display.lastWeekStartMillis, this.display.sevenDaysAgoMillis);
    this.display.lastWeekIncomeAmount = arrayOfDouble5[0];
    this.display.lastWeekCostAmount = arrayOfDouble5[1];
    this.display.lastWeekMarginAmount = arrayOfDouble5[2];
    this.display.lastWeekExpenseAmount = arrayOfDouble5[3];
    this.display.lastWeekIncomeText = this.display.formatAmount(this.display.lastWeekIncomeAmount);
    this.display.lastWeekCostText = this.display.formatAmount(this.display.lastWeekCostAmount);
    this.display.lastWeekMarginText = this.display.formatAmount(this.display.lastWeekMarginAmount);
    this.display.lastWeekExpenseText = this.display.formatAmount(this.display.lastWeekExpenseAmount);
    // this month starts on day 1
    Calendar localCalendar6 = (Calendar)this.display.todayCalendar.clone();
    localCalendar6.set(5, 1);
    this.display.thisMonthStartMillis = localCalendar6.getTimeInMillis();
    Double[] arrayOfDouble4 = this.display.loadSalesTotals(this.display.thisMonthStartMillis, this.display.nowMillis);
    this.display.thisMonthIncomeAmount = arrayOfDouble4[0];
    this.display.thisMonthCostAmount = arrayOfDouble4[1];
    this.display.thisMonthMarginAmount = arrayOfDouble4[2];
    this.display.thisMonthExpenseAmount = arrayOfDouble4[3];
    this.display.thisMonthIncomeText = this.display.formatAmount(this.display.thisMonthIncomeAmount);
    this.display.thisMonthCostText = this.display.formatAmount(this.display.thisMonthCostAmount);
    this.display.thisMonthMarginText = this.display.formatAmount(this.display.thisMonthMarginAmount);
    this.display.thisMonthExpenseText = this.display.formatAmount(this.display.thisMonthExpenseAmount);
    // Field 2 is MONTH. On 20 March at 10:00, last month covers 1 February 00:00 to 20 February
    // 10:00. Calendar clamps the day, so on 31 March the end falls on the last day of February.
    Calendar localCalendar2 = Calendar.getInstance();
    localCalendar2.add(2, -1);
    this.display.oneMonthAgoMillis = localCalendar2.getTimeInMillis();
    localCalendar6.add(2, -1);
    this.display.lastMonthStartMillis = localCalendar6.getTimeInMillis();
    Double[] arrayOfDouble3 = this.display.loadSalesTotals(this.display.lastMonthStartMillis, this.display.oneMonthAgoMillis);
    this.display.lastMonthIncomeAmount = arrayOfDouble3[0];
    this.display.lastMonthCostAmount = arrayOfDouble3[1];
    this.display.lastMonthMarginAmount = arrayOfDouble3[2];
    this.display.lastMonthExpenseAmount = arrayOfDouble3[3];
    this.display.lastMonthIncomeText = this.display.formatAmount(this.display.lastMonthIncomeAmount);
    this.display.lastMonthCostText = this.display.formatAmount(this.display.lastMonthCostAmount);
    this.display.lastMonthMarginText = this.display.formatAmount(this.display.lastMonthMarginAmount);
    this.display.lastMonthExpenseText = this.display.formatAmount(this.display.lastMonthExpenseAmount);
    // Sent only after every field is set, because IncomeDisplayHandler reads all of them.
    this.display.loadHandler.sendEmptyMessage(0);
  }
}
