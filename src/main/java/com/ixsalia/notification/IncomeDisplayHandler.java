package com.ixsalia.notification;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Copies the figures IncomeDataLoader computed into the views. Because it touches views, it must
 * run on the UI thread's looper.
 */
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
    // Text fields come from formatAmount, and the amount fields below are the raw values the same
    // strings were made from.
    this.display.todayIncome.setText(this.display.todayIncomeText);
    this.display.todayCost.setText(this.display.todayCostText);
    this.display.todayMargin.setText(this.display.todayMarginText);
    this.display.todayExpense.setText(this.display.todayExpenseText);
    this.display.yesterdayIncome.setText(this.display.yesterdayIncomeText);
    this.display.yesterdayCost.setText(this.display.yesterdayCostText);
    this.display.yesterdayMargin.setText(this.display.yesterdayMarginText);
    this.display.yesterdayExpense.setText(this.display.yesterdayExpenseText);
    // The arguments are the current period's amount, the previous period's amount, then the view
    // for the change. Every pair below keeps that order.
    this.display.showChange(this.display.todayIncomeAmount, this.display.yesterdayIncomeAmount, this.display.dailyIncomeIncrease);
    this.display.showChange(this.display.todayCostAmount, this.display.yesterdayCostAmount, this.display.dailyCostIncrease);
    this.display.showChange(this.display.todayMarginAmount, this.display.yesterdayMarginAmount, this.display.dailyMarginIncrease);
    this.display.showChange(this.display.todayExpenseAmount, this.display.yesterdayExpenseAmount, this.display.dailyExpenseIncrease);
    this.display.thisWeekIncome.setText(this.display.thisWeekIncomeText);
    this.display.thisWeekCost.setText(this.display.thisWeekCostText);
    this.display.thisWeekMargin.setText(this.display.thisWeekMarginText);
    this.display.thisWeekExpense.setText(this.display.thisWeekExpenseText);
    this.display.lastWeekIncome.setText(this.display.lastWeekIncomeText);
    this.display.lastWeekCost.setText(this.display.lastWeekCostText);
    this.display.lastWeekMargin.setText(this.display.lastWeekMarginText);
    this.display.lastWeekExpense.setText(this.display.lastWeekExpenseText);
    this.display.showChange(this.display.thisWeekIncomeAmount, this.display.lastWeekIncomeAmount, this.display.weeklyIncomeIncrease);
    this.display.showChange(this.display.thisWeekCostAmount, this.display.lastWeekCostAmount, this.display.weeklyCostIncrease);
    this.display.showChange(this.display.thisWeekMarginAmount, this.display.lastWeekMarginAmount, this.display.weeklyMarginIncrease);
    this.display.showChange(this.display.thisWeekExpenseAmount, this.display.lastWeekExpenseAmount, this.display.weeklyExpenseIncrease);
    this.display.thisMonthIncome.setText(this.display.thisMonthIncomeText);
    this.display.thisMonthCost.setText(this.display.thisMonthCostText);
    this.display.thisMonthMargin.setText(this.display.thisMonthMarginText);
    this.display.thisMonthExpense.setText(this.display.thisMonthExpenseText);
    this.display.lastMonthIncome.setText(this.display.lastMonthIncomeText);
    this.display.lastMonthCost.setText(this.display.lastMonthCostText);
    this.display.lastMonthMargin.setText(this.display.lastMonthMarginText);
    this.display.lastMonthExpense.setText(this.display.lastMonthExpenseText);
    this.display.showChange(this.display.thisMonthIncomeAmount, this.display.lastMonthIncomeAmount, this.display.monthlyIncomeIncrease);
    this.display.showChange(this.display.thisMonthCostAmount, this.display.lastMonthCostAmount, this.display.monthlyCostIncrease);
    this.display.showChange(this.display.thisMonthMarginAmount, this.display.lastMonthMarginAmount, this.display.monthlyMarginIncrease);
    this.display.showChange(this.display.thisMonthExpenseAmount, this.display.lastMonthExpenseAmount, this.display.monthlyExpenseIncrease);
    // nowMillis may be the override read from settings, so the date shown matches the range the
    // totals cover rather than the device date.
    Date localDate = new Date(this.display.nowMillis);
    String str = " " + new SimpleDateFormat("yyyy-MM-dd").format(localDate);
    // This appends to whatever the title already holds, so every message this handler receives
    // adds one more date.
    this.display.todayHighlightTitle.setText(this.display.todayHighlightTitle.getText().toString() + " " + str);
    this.display.showHighlight();
    // finishLoading runs only when a loading dialog exists.
    if (this.display.loadingDialog != null)
    {
      this.display.loadingDialog.dismiss();
      this.display.finishLoading();
    }
    super.handleMessage(paramMessage);
  }
}
