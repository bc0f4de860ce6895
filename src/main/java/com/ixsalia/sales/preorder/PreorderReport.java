/*
 * Supplies the preorder list with one row per order. applyFilter builds a SQL string from the
 * stored language and shop ID and keeps it in querySql. groupRows later runs that string with the
 * inherited limitClause appended, turns each result row into a map of display strings added to the
 * caller's list, and returns a matching list of empty child groups. applyFilter must therefore run
 * before groupRows, and loadTotals and loadRows return null.
 */
package com.ixsalia.sales.preorder;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.report.arrears.BaseReport;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public final class PreorderReport extends BaseReport {
	public PreorderReport(Context context) {
		super(context);
	}

	/**
	 * Each cursor row adds one map to items and one empty list to the returned groups, so the two
	 * lists grow together and no order has child rows. An empty result adds nothing and returns an
	 * empty list.
	 */
	@Override
	public final ArrayList<ArrayList<HashMap<String, String>>> groupRows(ArrayList<HashMap<String, String>> items) {
		final ArrayList<ArrayList<HashMap<String, String>>> itemsGroups = new ArrayList<ArrayList<HashMap<String, String>>>();
		final String sql = querySql + limitClause();
		final Cursor cursor = BaseDao.database.rawQuery(sql, null);
		boolean first = true;
		int orderNoIndex = 0;
		int dateTimeIndex = 0;
		int amountIndex = 0;
		int bpartnerNameIndex = 0;
		int productTransacTypeIndex = 0;
		int timeIndex = 0;
		while (cursor.moveToNext()) {
			// Column indexes are looked up once, on the first row, since they are the same for
			// every row of the cursor.
			if (first) {
				orderNoIndex = cursor.getColumnIndex("sOrderNo");
				dateTimeIndex = cursor.getColumnIndex("sDateTime");
				amountIndex = cursor.getColumnIndex("fAmount");
				bpartnerNameIndex = cursor.getColumnIndex("sBPartnerName");
				productTransacTypeIndex = cursor.getColumnIndex("nProductTransacType");
				timeIndex = cursor.getColumnIndex("sTime");
				first = false;
			}
			final HashMap<String, String> orderItem = new HashMap<String, String>();
			orderItem.put("orderNo", cursor.getString(orderNoIndex));
			// Joins the formatted date and the HH:MM time with a space, so the value ends in
			// something like " 14:05".
			orderItem.put("dateTime", formatDate(cursor.getString(dateTimeIndex)) + " "
					+ cursor.getString(timeIndex));
			orderItem.put("amount_sum",
					CommonUtil2.formatNumber(context, Double.valueOf(cursor.getDouble(amountIndex)), true));
			orderItem.put("bpartnerName", cursor.getString(bpartnerNameIndex));
			orderItem.put("productTransacType", cursor.getString(productTransacTypeIndex));
			items.add(orderItem);
			itemsGroups.add(new ArrayList<HashMap<String, String>>());
		}
		cursor.close();
		return itemsGroups;
	}

	@Override
	public final double[] loadTotals() {
		return null;
	}

	@Override
	public final ArrayList<HashMap<String, String>> loadRows() {
		return null;
	}

	private String querySql;

	/**
	 * Resets the inherited page index and rebuilds querySql. None of the time, date, month, search
	 * or category arguments affects the query, which depends only on the stored language and shop
	 * ID.
	 */
	@Override
	public final void applyFilter(long startTime, long endTime, long startDate, long endDate, long startMonth,
			long endMonth, String searchString, int[] allowedCategories) {
		pageIndex = 0;
		final AppPreferences app = new AppPreferences(context);
		final String language = app.getDefaultLanguage();
		// The default "-1" applies when no shop ID is stored, and the value is placed in the SQL
		// text without quotes.
		final String shopId = app.getShopId("-1");
		app.clearCachedPrefs();

		// ===========查询===========
		final StringBuffer builder = new StringBuffer();
		builder.append("(Select ");
		builder.append("t_order._id, ");
		builder.append("t_order.nDateTime, ");
		builder.append("nProductTransacType, ");
		builder.append("nBPartnerID, ");
		builder.append("sOrderNo, ");
		// Grouping by sOrderNo collapses an order's line rows into one and sums fAmount across
		// them, so lines of 12.5 and 7.5 give 20.0.
		builder.append("sum(fAmount) fAmount, ");
		builder.append("'true' isShowChild, ");
		builder.append("t_order.nDeletionFlag, ");
		builder.append("sOrderTypeName, ");
		builder.append("t_order.nShopID, ");
		builder.append("sOrderStatus, ");
		builder.append("T_BPARTNER.sName sBPartnerName, ");
		builder.append("T_STRING.sFieldValue nStcokDirection, ");
		builder.append("T_STRING.sFieldName sFieldName, ");
		builder.append("'false' isWechatOrder ");
		builder.append("from ");
		builder.append("t_order ");
		builder.append("Left Join ");
		builder.append("t_bpartner ");
		builder.append("On nBPartnerID = T_BPARTNER._id ");
		builder.append("Left Join ");
		builder.append("t_string ");
		builder.append("On nProductTransacType = t_string._id ");
		// Keeps t_string rows in the current language plus rows the left join left unmatched,
		// where sText is null.
		builder.append("Where (t_string.sText = '" + language + "' Or t_string.sText is null) ");
		builder.append("Group By sOrderNo ");
		builder.append(") p ");
		// Keeps only types "YD" and "WM" (WeChat orders) for this shop, not flagged deleted, and with
		// status other than '3' and '4'. A NULL status also fails these comparisons and is dropped.
		builder.append(String.format("where sOrderTypeName In ('%s', '%s') ", "YD", "WM"));
		builder.append("And (p.nDeletionFlag is null Or p.nDeletionFlag != 1) ");
		builder.append("And p.nShopID = " + shopId + " ");
		builder.append("And (p.sOrderStatus != '3' And p.sOrderStatus != '4') ");
		builder.append("Order By p.nDateTime desc");

		// 将查询语句头尾拼接上
		final StringBuffer tmpBuffer = new StringBuffer();
		tmpBuffer.append("Select ");
		tmpBuffer.append("p._id _id, ");
		tmpBuffer.append("p.sOrderNo sOrderNo, ");
		tmpBuffer.append("p.sBPartnerName sBPartnerName, ");
		tmpBuffer.append("p.nStcokDirection nStcokDirection, ");
		tmpBuffer.append("p.sFieldName sFieldName, ");
		// nDateTime is in milliseconds, and dividing by 1000 gives the seconds that 'unixepoch'
		// expects. 'localtime' then shifts both the date and the HH:MM time to the device's time
		// zone.
		tmpBuffer.append("date(p.nDateTime/1000, 'unixepoch', 'localtime') sDateTime, ");
		tmpBuffer.append("strftime('%H:%M', p.nDateTime/1000, 'unixepoch', 'localtime') sTime, ");
		// The order type is exposed as nProductTransacType, so each row's "productTransacType"
		// holds "YD" or "WM".
		tmpBuffer.append("sOrderTypeName nProductTransacType, ");
		tmpBuffer.append("p.fAmount fAmount, ");
		tmpBuffer.append("isShowChild, ");
		tmpBuffer.append("sOrderStatus, ");
		tmpBuffer.append("isWechatOrder ");
		tmpBuffer.append("From ");
		querySql = tmpBuffer.append(builder).toString();
	}
}
