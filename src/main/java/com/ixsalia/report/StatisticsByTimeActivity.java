/*
 * Sales report grouped by time. loadReport uses the showByDay preference to pick the per-day or
 * per-month loader. Each loader runs a SQLite aggregate over T_PRODUCTDOC for one shop, the
 * fromDate..toDate range and the product, partner and user filters. It then closes and replaces
 * listCursor and summaryCursor, binds the list through bindAdapter and highlights the matching
 * bottom button. A RESULT_OK from the filter screen rewrites the filter fields and reloads.
 * onCreate itself only forwards to ReportSummary with report_type 1 and finishes.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.report.ui.ReportSummary;

import java.text.SimpleDateFormat;

/**
 * 按时间(按月、按天)统计销售数据的界面
 */
public class StatisticsByTimeActivity extends StatisticsActivity
{
	public static Activity currentActivity;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener leftButtonListener;
	private View.OnClickListener rightButtonListener;
	final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Static, so it is shared by all instances; onActivityResult sets it when the filter returns
	 * toDate 0.
	 */
	static boolean resetToDate = true;
	long lastQueryTime;
	View.OnClickListener byDayListener;
	View.OnClickListener byMonthListener;

	public StatisticsByTimeActivity()
	{
		super();
		lastQueryTime = 0;
		byDayListener = new TimeReportReturnClickListener(this);
		byMonthListener = new TimeReportFilterClickListener(this);
		itemClickListener = new TimeReportItemClickListener(this);
		leftButtonListener = new TimeReportByMonthClickListener(this);
		rightButtonListener = new TimeReportByDayClickListener(this);
	}

	/**
	 * Selects the button with this id and unselects the other bottom button; any other id matches
	 * no case and changes nothing.
	 */
	private void highlightButton(int id)
	{
		final Button button = (Button) findViewById(id);
		switch (id)
		{
		case R.id.statistics_view_buttom_layout_button_left:
			button.setBackgroundResource(R.drawable.main_bottom_selected);
			rightButton.setBackgroundResource(R.drawable.main_bottom_unselected);
			return;
		case R.id.statistics_view_buttom_layout_button_right:
			button.setBackgroundResource(R.drawable.main_bottom_selected);
			leftButton.setBackgroundResource(R.drawable.main_bottom_unselected);
			return;
		}
	}

	/**
	 * 该函数用以按天统计销售数据
	 */
	final void loadByDay()
	{
		// Rows of type 100001 add, rows of type 100015 subtract, and other types add 0; each sum
		// is rounded to dataQuery.decimalPlaces. fRate is the margin sum over the fAmount sum
		// times 100, e.g. 50 over 200 gives 25; a zero fAmount sum makes SQLite return NULL.
		StringBuilder stringbuilder = new StringBuilder();
		String s = stringbuilder.append("round ( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001")
				.append(" then [T_PRODUCTDOC].[fAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[fAmount]")
				.append("  else 0 end) ,").append(dataQuery.decimalPlaces)
				.append(") as fAmount,round (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001")
				.append(" then [T_PRODUCTDOC].[fStockAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015")
				.append(" then -1*[T_PRODUCTDOC].[fStockAmount]  else 0 end),").append(dataQuery.decimalPlaces)
				.append(") as fStockAmount  ,round (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001")
				.append(" then fAmount-fStockAmount    when   [T_PRODUCTDOC].[nProductTransacType]=100015")
				.append(" then -1*(fAmount-fStockAmount)  else 0 end),").append(dataQuery.decimalPlaces)
				.append(") as fMargin,round((sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001")
				.append(" then fAmount-fStockAmount    when   [T_PRODUCTDOC].[nProductTransacType]=100015")
				.append(" then -1*(fAmount-fStockAmount)  else 0 end)")
				.append("/sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001")
				.append(" then [T_PRODUCTDOC].[fAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015")
				.append(" then -1*[T_PRODUCTDOC].[fAmount]  else 0 end))*100,").append(dataQuery.decimalPlaces)
				.append(") as fRate").toString();
		// nDateTime is in milliseconds, so /1000 gives Unix seconds, e.g. 86400000 ms is 86400 s,
		// one day after the epoch. date(...,'unixepoch','localtime') then yields a local
		// YYYY-MM-DD _id. BETWEEN keeps both fromDate and toDate.
		s = DatabaseHelper.appendConditions(productId, partnerId, userId, "SELECT date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as _id," +
				"round ( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[nProductQty]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[nProductQty]  else 0 end) ," + dataQuery.decimalPlaces + ") as nProductQty," + s + " FROM T_PRODUCTDOC    where  [T_PRODUCTDOC].[nShopId]=   " + dataQuery.shopId +
				"  and  ([T_PRODUCTDOC].[nDateTime] between   " + fromDate + " and  " + toDate + " )");
		// Keeps only types 100001 and 100015 and rows whose nDeletionFlag is null or not 1, then
		// groups by the local date, giving one row per day.
		s = (new StringBuilder(String.valueOf(s)).append("and ( [T_PRODUCTDOC].[nProductTransacType]=100001  or  ")
				.append("[T_PRODUCTDOC].[nProductTransacType]=100015)  and   ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) group by date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime')    ").toString());
		s = (new StringBuilder(String.valueOf(s)).append(" order by nDateTime desc").toString());
		// Old cursors are closed before being replaced so none stays open.
		if (listCursor != null)
			listCursor.close();
		listCursor = dataQuery.database.rawQuery(s, null);
		if (summaryCursor != null)
			summaryCursor.close();
		// The summary uses the same range and filters as the list.
		summaryCursor = dataQuery.querySalesSummary(fromDate, toDate, productId, partnerId, userId);
		fillSummary(summaryCursor);
		bindAdapter(listCursor);
		highlightButton(R.id.statistics_view_buttom_layout_button_left);
	}

	/**
	 * Column names and view ids pair up by position; both loaders alias their columns to these
	 * names, with the day or month label as _id.
	 */
	private void bindAdapter(Cursor cursor)
	{
		listView.setAdapter(new SimpleCursorAdapter(this, R.layout.listview_item, cursor,
				new String[] { "_id", "nProductQty", "fAmount", "fStockAmount", "fMargin", "fRate" },
				new int[] { R.id.income_listview_item_id, R.id.statistics_view_data_content_quantity,
						R.id.income_listview_item_income, R.id.income_listview_item_cost,
						R.id.income_listview_item_margin, R.id.income_listview_item_rate }));
	}

	/**
	 * 该函数用以按月统计销售数据
	 */
	final void loadByMonth()
	{
		// Built back to front: the aggregate columns go in first, then the nProductQty column and
		// the SELECT with the month _id are each inserted at index 0, ahead of the text already
		// there. Every value here rounds to 1 decimal place, not to dataQuery.decimalPlaces.
		StringBuilder s = new StringBuilder();
		s.append(",round ( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001").append(
				" then [T_PRODUCTDOC].[fAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015").append(
				" then -1*[T_PRODUCTDOC].[fAmount]  else 0 end) ,").append(1).append(
				") as fAmount,round (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001").append(
				" then [T_PRODUCTDOC].[fStockAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015").append(
				" then -1*[T_PRODUCTDOC].[fStockAmount]  else 0 end),").append(1).append(
				") as fStockAmount  ,round (sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001").append(
				" then fAmount-fStockAmount    when   [T_PRODUCTDOC].[nProductTransacType]=100015").append(
				" then -1*(fAmount-fStockAmount)  else 0 end),").append(1).append(
				") as fMargin,round((sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001").append(
				" then fAmount-fStockAmount    when   [T_PRODUCTDOC].[nProductTransacType]=100015").append(
				" then -1*(fAmount-fStockAmount)  else 0 end)").append(
				"/sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001").append(
				" then [T_PRODUCTDOC].[fAmount]    when   [T_PRODUCTDOC].[nProductTransacType]=100015").append(
				" then -1*[T_PRODUCTDOC].[fAmount]  else 0 end))*100,").append(1).append(")as fRate ");
		s	.insert(0, ",round ( sum(case when [T_PRODUCTDOC].[nProductTransacType]=100001 then [T_PRODUCTDOC].[nProductQty]    when   [T_PRODUCTDOC].[nProductTransacType]=100015 then -1*[T_PRODUCTDOC].[nProductQty]  else 0 end) ,1) as nProductQty");
		// strftime('%Y-%m', ...) cuts the local YYYY-MM-DD date down to its YYYY-MM prefix, which
		// serves as both _id and the group key.
		s	.insert(0, "SELECT strftime('%Y-%m',date(nDatetime/1000,'unixepoch','localtime')) as _id");
		String s1 = DatabaseHelper.appendConditions(productId, partnerId, userId, s.toString() + " FROM T_PRODUCTDOC where  [T_PRODUCTDOC].[nShopId]=  " +
				dataQuery.shopId + "  and  [T_PRODUCTDOC].[nDateTime] between  " + fromDate + " and " + toDate + "  ");
		// Zero-padded YYYY-MM labels sort in calendar order, so descending _id puts the newest
		// month first.
		s1 = (new StringBuilder(String.valueOf(s1)).append("and ( [T_PRODUCTDOC].[nProductTransacType]=100001  or  [T_PRODUCTDOC].[nProductTransacType]=100015)  and   ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1)").append(" group by strftime('%Y-%m',date(nDatetime/1000,'unixepoch','localtime')) ORDER BY _id desc;  ").toString());
		if (listCursor != null)
			listCursor.close();
		listCursor = dataQuery.database.rawQuery(s1, null);
		bindAdapter(listCursor);
		if (summaryCursor != null)
			summaryCursor.close();
		summaryCursor = dataQuery.querySalesSummary(fromDate, toDate, productId, partnerId, userId);
		fillSummary(summaryCursor);
		highlightButton(R.id.statistics_view_buttom_layout_button_right);
	}

	/**
	 * 该函数区分按月、按日统计，并调用相应函数实现统计功能
	 */
	public final void loadReport()
	{
		// Created on first use so both loaders can rely on dataQuery.
		if (dataQuery == null)
			dataQuery = new DatabaseHelper(this);
		// With no stored value the report defaults to per month.
		boolean useByDay = preferences.getBoolean("showByDay", false);
		if (useByDay)
			loadByDay();
		else
			loadByMonth();
	}

	@Override
	protected void onActivityResult(int i, int j, Intent intent)
	{
		super.onActivityResult(i, j, intent);
		// Results other than RESULT_OK leave the current filters and list as they
		// are. Any long extra that is absent reads as 0.
		if (j == RESULT_OK)
		{
			Bundle bundle = intent.getExtras();
			productName = bundle.getString("sProductName");
			partnerName = bundle.getString("sBpartnerName");
			userName = bundle.getString("sUserName");
			userId = bundle.getLong("nUserID");
			partnerId = bundle.getLong("nBpartnerID");
			productId = bundle.getLong("nProductID");
			toDate = bundle.getLong("nToDate");
			fromDate = bundle.getLong("nFromDate");
			// Only toDate is tested; a zero fromDate is passed on to the query as it is.
			if (toDate == 0L)
				resetToDate = true;
			// Reloads with the new filters in whichever mode the preference selects.
			loadReport();
		}
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		// Forwards to ReportSummary with report_type 1 and finishes, so this activity closes as
		// soon as it is created.
		super.onCreate(bundle);
        startActivity(new Intent(this, ReportSummary.class)
                .putExtra("report_type", 1));
        finish();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Paired with onResume so the analytics library can measure time spent on this screen.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
