/*
 * On any message, copies the prepared results from DailyIncomeSumDisplay onto its views; the
 * message content is ignored. For each period the current and previous strings are set, and
 * showChange compares the matching raw values into an increase view. The title, highlight and
 * loading dialog are updated after that. Every field it reads must already be filled in before the
 * message arrives.
 */
package com.ixsalia.notification;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

final class IncomeDisplayHandler
  extends Handler
{
  final DailyIncomeSumDisplay display;

  IncomeDisplayHandler(DailyIncomeSumDisplay paramDailyIncomeSumDisplay)
  {
    this.display = paramDailyIncomeSumDisplay;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    this.display.todayIncome.setText(this.display.todayIncomeStr);
    this.display.todayCost.setText(this.display.todayCostStr);
    this.display.todayMargin.setText(this.display.todayMarginStr);
    this.display.todayExpense.setText(this.display.todayExpenseStr);
    this.display.yesterdayIncome.setText(this.display.yesterdayIncomeStr);
    this.display.yesterdayCost.setText(this.display.yesterdayCostStr);
    this.display.yesterdayMargin.setText(this.display.yesterdayMarginStr);
    this.display.yesterdayExpense.setText(this.display.yesterdayExpenseStr);
    // Each showChange call takes the current value, the earlier value it is compared against and
    // the view that shows the change; here today is set against yesterday, in the order income,
    // cost, margin, expense.
    this.display.showChange(this.display.todayIncomeValue, this.display.yesterdayIncomeValue, this.display.dailyIncomeIncrease);
    this.display.showChange(this.display.todayCostValue, this.display.yesterdayCostValue, this.display.dailyCostIncrease);
    this.display.showChange(this.display.todayMarginValue, this.display.yesterdayMarginValue, this.display.dailyMarginIncrease);
    this.display.showChange(this.display.todayExpenseValue, this.display.yesterdayExpenseValue, this.display.dailyExpenseIncrease);
    this.display.thisWeekIncome.setText(this.display.thisWeekIncomeStr);
    this.display.thisWeekCost.setText(this.display.thisWeekCostStr);
    this.display.thisWeekMargin.setText(this.display.thisWeekMarginStr);
    this.display.thisWeekExpense.setText(this.display.thisWeekExpenseStr);
    this.display.lastWeekIncome.setText(this.display.lastWeekIncomeStr);
    this.display.lastWeekCost.setText(this.display.lastWeekCostStr);
    this.display.lastWeekMargin.setText(this.display.lastWeekMarginStr);
    this.display.lastWeekExpense.setText(this.display.lastWeekExpenseStr);
    // Weekly pairs compare this week with the same stretch of last week, not with the whole
    // previous week.
    this.display.showChange(this.display.thisWeekIncomeValue, this.display.lastWeekIncomeValue, this.display.weeklyIncomeIncrease);
    this.display.showChange(this.display.thisWeekCostValue, this.display.lastWeekCostValue, this.display.weeklyCostIncrease);
    this.display.showChange(this.display.thisWeekMarginValue, this.display.lastWeekMarginValue, this.display.weeklyMarginIncrease);
    this.display.showChange(this.display.thisWeekExpenseValue, this.display.lastWeekExpenseValue, this.display.weeklyExpenseIncrease);
    this.display.thisMonthIncome.setText(this.display.thisMonthIncomeStr);
    this.display.thisMonthCost.setText(this.display.thisMonthCostStr);
    this.display.thisMonthMargin.setText(this.display.thisMonthMarginStr);
    this.display.thisMonthExpense.setText(this.display.thisMonthExpenseStr);
    this.display.lastMonthIncome.setText(this.display.lastMonthIncomeStr);
    this.display.lastMonthCost.setText(this.display.lastMonthCostStr);
    this.display.lastMonthMargin.setText(this.display.lastMonthMarginStr);
    this.display.lastMonthExpense.setText(this.display.lastMonthExpenseStr);
    // Monthly pairs likewise compare this month so far with the matching part of last month.
    this.display.showChange(this.display.thisMonthIncomeValue, this.display.lastMonthIncomeValue, this.display.monthlyIncomeIncrease);
    this.display.showChange(this.display.thisMonthCostValue, this.display.lastMonthCostValue, this.display.monthlyCostIncrease);
    this.display.showChange(this.display.thisMonthMarginValue, this.display.lastMonthMarginValue, this.display.monthlyMarginIncrease);
    this.display.showChange(this.display.thisMonthExpenseValue, this.display.lastMonthExpenseValue, this.display.monthlyExpenseIncrease);
    // todayEnd may be the override read from settings, so the date shown matches the range the
    // totals cover rather than the device date.
    Date localDate = new Date(this.display.todayEnd);
    // The formatted date gets a leading space here and another is added below, so two spaces
    // separate it from the existing title text.
    String str = " " + new SimpleDateFormat("yyyy-MM-dd").format(localDate);
    // The date is appended to whatever the title view currently shows, read back from the view
    // itself.
    this.display.todayHighlightTitle.setText(this.display.todayHighlightTitle.getText().toString() + " " + str);
    this.display.showHighlight();
    // finishLoading runs only when a loading dialog exists; without one, nothing is dismissed and
    // finishLoading is not called.
    if (this.display.loadingDialog != null)
    {
      this.display.loadingDialog.dismiss();
      this.display.finishLoading();
    }
    super.handleMessage(paramMessage);
  }
}
