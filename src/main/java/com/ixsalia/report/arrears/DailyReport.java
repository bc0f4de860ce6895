/*
 * Sums product document rows of one shop for two transaction type codes, adding one code's
 * quantity, amount and margin and subtracting the other's. applyFilter fixes the WHERE clauses,
 * setViewMode switches between per-bucket rows and monthly rows, and setSortMode picks the
 * ordering. loadRows then returns ten rows per call, or order-level rows in detail mode.
 * buildBaseQuery must be rerun whenever groupMode changes, because the months column only exists
 * when groupMode is nonzero.
 */
package com.ixsalia.report.arrears;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public final class DailyReport extends BaseReport {
	private String purchaseTypeCode;
	private String saleTypeCode;
	private String baseQuery;
	private String baseFilter;
	private String detailFilter;
	private String detailName;
	private int groupMode;
	private int sortMode;
	private String aggregateColumns;

	/**
	 * byProduct picks the pair of type codes and, in detail mode, the string resource that labels
	 * every row.
	 */
	public DailyReport(Context context, boolean byProduct, boolean detailMode) {
		super(context);

		this.byProduct = byProduct;
		this.detailMode = detailMode;
		if(detailMode) {
			if(byProduct) {
				detailName = context.getString(R.string.ui_201412_report_detailed_sales_name);
			} else {
				detailName = context.getString(R.string.ui_201412_report_detailed_purchases_name);
			}
		}

		sortMode = 0;
		groupMode = 0;

		if(byProduct) {
			saleTypeCode = "100001";
			purchaseTypeCode = "100015";
		} else {
			saleTypeCode = "100002";
			purchaseTypeCode = "100016";
		}

		// In every sum, rows with saleTypeCode count positive and all others count negative; the
		// filter limits those others to purchaseTypeCode. Margin is amount minus stock amount,
		// flipped the same way.
		aggregateColumns = " sum(case when nProductTransacType="+saleTypeCode+" then nProductQty else -nProductQty end) ProductQty,"
				+ "sum(case when nProductTransacType="+saleTypeCode+" then fAmount else -fAmount end) Amount, "
				+ "sum(case when nProductTransacType="+saleTypeCode+" then fAmount-fStockAmount else fStockAmount-fAmount end) Margin ";

		buildBaseQuery();
	}

	private void buildBaseQuery() {
		StringBuilder columns = new StringBuilder();

		if(groupMode != 0) {
			columns.append(",");
			columns.append("strftime('%Y-%m',date(nDatetime/1000,'unixepoch','localtime')) as months ");
		}

		// Column order matters: dates is 0, then ProductQty, Amount and Margin, with months at 4
		// when grouping by month. loadTotals, toRow and the month view all read by these
		// positions.
		baseQuery = "select date(nDateTime/1000,'unixepoch','localtime') as dates, " + aggregateColumns + columns.toString() + " from t_productdoc ";
	}

	@Override
	public final void applyFilter(long beginDate, long endDate, long shopID, long productID, long bPartnerId, long employeeID, String orderNo, int[] paymentTypes) {
		// Dropping totals forces getTotals to reload, and pageIndex 0 restarts paging.
		totals = null;
		pageIndex = 0;
		baseFilter = buildFilter(beginDate, endDate, productID, bPartnerId, employeeID, orderNo);
		// The detail filter has no date range; the day view adds each bucket's own range to it.
		detailFilter = buildFilter(0, 0, productID, bPartnerId, employeeID, orderNo);
	}

	/**
	 * Input that cannot be parsed falls back to 0, the day view, and the base query is rebuilt
	 * either way.
	 */
	@Override
	public final void setViewMode(String mode) {
		try {
			groupMode = Integer.parseInt(mode);
		} catch(NumberFormatException exception) {
			exception.printStackTrace();
			groupMode = 0;
		}

		buildBaseQuery();
	}

	@Override
	public final void setSortMode(String mode) {
		try {
			sortMode = Integer.parseInt(mode);
			// When not grouping by product, sort modes 3 and 4 become 5 and 6, so buildOrderBy and
			// the day view order by ProductQty instead of Margin.
			if(!byProduct) {
				if(sortMode == 3
						||sortMode == 4) {
					sortMode += 2;
				}
			}
		} catch(NumberFormatException exception) {
			exception.printStackTrace();
			sortMode = 0;
		}
	}

	@Override
	public final double[] loadTotals() {
			// Without a GROUP BY the query yields one row summing everything that matches
			// baseFilter; an empty match leaves all three totals at 0.
			String query = baseQuery + "where " + baseFilter;
			Cursor cursor = BaseDao.database.rawQuery(query, null);
			double[] result = new double[3];
		if(cursor.moveToFirst()) {
			result[0] = cursor.getDouble(1);
			result[1] = cursor.getDouble(2);
			result[2] = cursor.getDouble(3);
		}
		cursor.close();
		return result;
	}

	@Override
	public final int getPageSize() {
		return 10;
	}

	@Override
	public final synchronized ArrayList<HashMap<String, String>> loadRows() {
			ArrayList<HashMap<String, String>> result = new ArrayList<>();

			String groups;

			String query;
			if(detailMode) {
				query = "select " + aggregateColumns
						+ ",nProductTransacType productTransacType," +
						"sOrderNo orderNo," +
						"strftime('%H:%M',nDateTime/1000,'unixepoch','localtime') time," +
						"'" + detailName + "' name"
						+ " from t_productdoc where " + baseFilter + " group by sOrderNo"
						+ " order by nDateTime desc "
						+ limitClause();

				Cursor cursor = BaseDao.database.rawQuery(query, null);

				int index = 0;
				while(cursor.moveToNext()) {
					HashMap<String, String> map = new HashMap<>();

					// Every column is copied by name, and only ProductQty passes false as the last
					// argument.
					for(int i = 0; i < cursor.getColumnCount(); i++) {
						String name = cursor.getColumnName(i);
						map.put(name, CommonUtil2.getCursorValue(context, cursor, index, i, !"ProductQty".equals(name)));
					}

					result.add(map);

					index++;
				}

				cursor.close();

				return result;

			} else if(groupMode == 0) {//日视图
				StringBuffer query1 = new StringBuffer("select ");
				// Sort modes 1 to 6 select the bucket key together with the aggregate that
				// buildOrderBy names, so the page is ordered by that sum. Any other mode lists
				// distinct keys ordered by nDateTime desc.
				switch(sortMode) {
					case 1:
					case 2:
						// The key is (nDateTime+28800000)/86400000 under integer division, so rows
						// with an equal key fall into one bucket.
						query1.append("(nDateTime+28800000)/86400000");
						query1.append(",sum(case when nProductTransacType="+saleTypeCode+" then fAmount else -fAmount end) Amount ");
						groups = " group by " + "(nDateTime+28800000)/86400000";
						break;
					case 3:
					case 4:
						query1.append("(nDateTime+28800000)/86400000");
						query1.append(",sum(case when nProductTransacType="+saleTypeCode+" then fAmount-fStockAmount else fStockAmount-fAmount end) Margin ");
						groups = " group by " + "(nDateTime+28800000)/86400000";
						break;
					case 5:
					case 6:
						query1.append("(nDateTime+28800000)/86400000");
						query1.append(",sum(case when nProductTransacType="+saleTypeCode+" then nProductQty else -nProductQty end) ProductQty ");
						groups = " group by " + "(nDateTime+28800000)/86400000";
						break;
					default:
						query1.append("distinct " + "(nDateTime+28800000)/86400000");
						groups = "";
						break;
				}
				query1.append(" from t_productdoc where " + baseFilter);
				query1.append(groups);
				query1.append(" order by ");
				query1.append(buildOrderBy());
				query1.append(limitClause());

				new StringBuilder("查询前面十天的SQL语句:").append(query1);
				Cursor cursor = BaseDao.database.rawQuery(query1.toString(), null);

				// A second query sums each bucket, so a page of ten keys costs eleven queries.
				while(cursor.moveToNext()) {
					int time = cursor.getInt(0);

					// For key k the range runs from k*86400000-28800000 inclusive to
					// (k+1)*86400000-28800000 exclusive, which is exactly the nDateTime values
					// whose key is k. For example, k=2 gives 144000000 up to 230400000.
					String query0 = baseQuery + "where " + detailFilter
							+ " and nDatetime>=" + (time * 86400000L -28800000L)
							+ " and nDatetime<" + ((time + 1) * 86400000L - 28800000L);
					Cursor cursor1 = BaseDao.database.rawQuery(query0, null);
					if(cursor1.moveToFirst()) {
						HashMap<String, String> map = toRow(cursor1);
						// The dates column is shown as the today or yesterday label, or without
						// its year when it falls in the current year.
						map.put("name", formatDate(cursor1.getString(0)));
						result.add(map);

					}
					cursor1.close();
				}
				cursor.close();

				return result;
			} else {//月视图
				// Produces one row per yyyy-MM month, named by the months column at index 4.
				query = baseQuery + "where " + baseFilter + " group by months "
						+ " order by " + buildOrderBy()
						+ limitClause();

				Cursor cursor = BaseDao.database.rawQuery(query, null);

				while(cursor.moveToNext()) {
					HashMap<String, String> map = toRow(cursor);
					map.put("name", cursor.getString(4));
					result.add(map);
				}

				cursor.close();

				return result;
			}
	}

	@Override
	public final String limitClause() {
		if(detailMode) {
			return super.limitClause();
		} else {
			return " limit " + (pageIndex++ * 10) + "," + (10);
		}
	}

	/**
	 * Sort codes map to ORDER BY terms on the aggregate aliases; 0 and unknown codes order by
	 * nDateTime desc.
	 */
	private String buildOrderBy() {
		switch(sortMode) {
			case 1:
				return " Amount desc ";
			case 2:
				return " Amount ";
			case 3:
				return " Margin desc ";
			case 4:
				return " Margin ";
			case 5:
				return " ProductQty desc ";
			case 6:
				return " ProductQty ";
			default:
				return " nDateTime desc ";
		}
	}

	/**
	 * When beginDate and endDate are both zero, the date range is skipped. productID and
	 * employeeID filter only when above 1, while bPartnerId filters when it is 0 or above 1, so 1
	 * or a negative value matches every partner. Single quotes in orderNo are doubled before it
	 * goes into the LIKE pattern.
	 */
	private String buildFilter(long beginDate, long endDate, long productID, long bPartnerId, long employeeID, String orderNo) {
		StringBuffer result = new StringBuffer(" t_productdoc.nShopId="+getShopId()+
				" and (t_productdoc.nDeletionFlag is null or t_productdoc.nDeletionFlag<>1)");
		if(beginDate != 0 || endDate != 0) {
			result.append(" and t_productdoc.nDateTime >=" + beginDate + " and t_productdoc.nDateTime <=" +endDate);
		}
		result.append(" and t_productdoc.nProductTransacType in(" + saleTypeCode + "," + purchaseTypeCode + ")");
		if(productID > 1) {
			result.append(" and t_productdoc.nProductID=" + productID);
		}
		if(bPartnerId == 0 || bPartnerId > 1) {
			result.append(" and t_productdoc.nBPartnerID=" + bPartnerId);
		}
		if(employeeID>1){
			result.append(" and t_productdoc.nUserID="+employeeID);
		}
		if(!"".equals(orderNo)){
			result.append(" and t_productdoc.sOrderNo like '%"+String.valueOf(orderNo).replace("'", "''")+"%'");
		}
		return result.toString();
	}

	/**
	 * Reads the base query's first four columns by position and stores the dates value under id.
	 * ProductQty is formatted with false, and the two money columns with true.
	 */
	private static HashMap<String, String> toRow(Cursor cursor) {
		HashMap<String, String> map = new HashMap<>();

		int index = 0;
		map.put("id", cursor.getString(index++));
		map.put("ProductQty", CommonUtil2.formatNumber(context, cursor.getDouble(index++),false));
		map.put("Amount", CommonUtil2.formatNumber(context, cursor.getDouble(index++),true));
		map.put("Margin", CommonUtil2.formatNumber(context, cursor.getDouble(index++),true));

		return map;
	}
}
