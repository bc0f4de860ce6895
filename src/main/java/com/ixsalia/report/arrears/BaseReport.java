/*
 * Read-only base for the arrears reports. Subclasses build SQL from the state set by applyFilter,
 * setViewMode, setSortMode and setKeyword. loadRows then returns one page per call, and getTotals
 * caches the sums from loadTotals. Paging state lives in pageIndex and rowOffset, and both advance
 * as each limit clause is built, so the filter must be rebuilt to reset them before the first page
 * is read again.
 */
package com.ixsalia.report.arrears;

import android.content.Context;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.util.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public abstract class BaseReport extends BaseDao{

	protected int rowOffset;


	private String yesterdayDate;
	private String todayDate;
	private String todayLabel,yesterdayLabel;
	protected String keyword;

	protected String currentYear;
	public String shopName;


	boolean detailMode;
	boolean byProduct;

	public double[] totals;
	public int pageIndex;
	public int pageSize;
	protected double[] summaryTotals;

	public BaseReport(Context context) {
		super(context);

		// Today and yesterday are fixed here at construction as yyyy-MM-dd strings, and formatDate
		// compares against them.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar=Calendar.getInstance();
		todayDate=sdf.format(calendar.getTime());
		currentYear=todayDate.substring(0, 4);
		calendar.add(Calendar.DATE, -1);
		yesterdayDate=sdf.format(calendar.getTime());
		todayLabel=context.getString(R.string.ui_201406_report_today);
		yesterdayLabel=context.getString(R.string.ui_201406_report_yesterday);

		shopName=getLanguage();

		AppPreferences appPreferences = new AppPreferences(context);
		pageSize= appPreferences.getDecimalPointSetting();
		appPreferences.clearCachedPrefs();
	}

	/**
	 * The totals are computed once and reused until a subclass sets totals back to null, as
	 * applyFilter does.
	 */
	public final double[] getTotals() {
		if(totals == null){
			long time = System.currentTimeMillis();
			totals = loadTotals();
			new StringBuilder("获取总金额的时间：").append(System.currentTimeMillis() - time);
		}
		return totals;
	}

	public final double[] getSummaryTotals() {
		return summaryTotals;
	}

	/**
	 * Each call advances pageIndex, so with page size 10 successive calls give " limit 0,10", then
	 * " limit 10,10"; call it exactly once per page.
	 */
	public String limitClause(){
		return " limit " + (pageIndex++) * getPageSize() + "," + getPageSize();
	}

	/**
	 * initTable is empty, and add, update and delete all return false; being final, they keep
	 * every report read-only.
	 */
	@Override
	protected final void initTable() {}

	
	protected final boolean add() {
		return false;
	}

	@Override
	public final boolean update() {
		return false;
	}

	@Override
	public final boolean delete() {
		return false;
	}

	public abstract void applyFilter(long beginDate, long endDate,
									 long shopID, long productID, long bPartnerId, long employeeID,
									 String orderNo, int[] paymentTypes);

	public void setViewMode(String mode) {

	}

	public void setSortMode(String mode) {

	}

	/**
	 * Dates in the current year lose their yyyy- prefix and come back as MM-dd; dates from other
	 * years come back unchanged.
	 */
	public final String formatDate(String date) {
		if(todayDate.equals(date)) {
			return todayLabel;
		} else if(yesterdayDate.equals(date)) {
			return yesterdayLabel;
		} else if(todayDate.substring(0, 4).equals(date.substring(0, 4))) {
			return date.substring(5);
		}

		return date;
	}

	/**
	 * A new keyword restarts the rowOffset paging from the first row.
	 */
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
		rowOffset = 0;
	}

	public ArrayList<ArrayList<HashMap<String,String>>> groupRows(ArrayList<HashMap<String,String>> rows){
		return null;
	}

	public int getPageSize() {
		return 50;
	}

	protected abstract double[] loadTotals();

	public int getCount() {
		return 0;
	}

	public abstract ArrayList<HashMap<String,String>> loadRows();

}
