/*
 * Builds per-item sales summaries for one shop, listing products, product types or customers with
 * each one's quantity, amount and margin, or order-level rows in detail mode. The constructor and
 * setViewMode prepare columnList, joinClause and filterClause in that order, because the join
 * embeds the column list. applyFilter then sets baseFilter, which completes the join's inner
 * WHERE. loadRows left-joins the per-id sums onto the item table so that items without documents
 * still appear with zeros, while loadTotals sums the same documents directly. For customers, extra
 * rev and pay sums from other transaction types are folded into margin.
 */
package com.ixsalia.report.arrears;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.bpartner.filter.BPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.stock2.ProductManager;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProductReport extends BaseReport {
	private String columnList;
	private String joinClause;
	private String baseFilter;
	private String detailFilter;
	private String filterClause;
	private String typeFilter;

	private int viewMode;
	private int sortMode;


	public ProductReport(Context context, boolean byProduct, boolean detailMode) {
		super(context);
		this.byProduct = byProduct;
		this.detailMode = detailMode;

		sortMode = 0;
		viewMode = 0;

		buildColumns(byProduct);
		buildJoin();
		buildWhere();
	}

	@Override
	public final void applyFilter(long beginDate, long endDate, long shopID, long productID, long bPartnerId, long employeeID, String orderNo, int[] paymentTypes) {
		totals = null;
		pageIndex = 0;

		// Date bounds are added only when at least one of them is nonzero.
		StringBuffer filterBuilder = new StringBuffer();
		if (beginDate != 0 || endDate != 0) {
			filterBuilder.append(" t_productdoc.nDatetime>=" + beginDate);
			filterBuilder.append(" and t_productdoc.nDatetime<=" + endDate);
		}

		if(filterBuilder.length() > 0) {
			filterBuilder.append(" and ");
		}
		filterBuilder.append(" (t_productdoc.nProductTransacType in(100001,100015) ");

		// For customers, transaction types whose value is 13 digits long are also included; these
		// rows supply the rev and pay sums.
		if(!byProduct) {
			filterBuilder.append("or length(t_productdoc.nProductTransacType)==13");
		}
		filterBuilder.append(")");
		filterBuilder.append(" and t_productdoc.nShopId =" + getShopId());
		filterBuilder.append(" and (t_productdoc.nDeletionFlag is null or t_productdoc.nDeletionFlag<>1)");

		if(productID > 1) {
			filterBuilder.append(" and t_productdoc.nProductID=" + productID);
		}
		if(bPartnerId > 1) {
			filterBuilder.append(" and t_productdoc.nBPartnerID=" + bPartnerId);
		}

		baseFilter = filterBuilder.toString();

		// In detail mode for customers, the detail filter is the same text with the 13-digit
		// alternative cut out, leaving only the two fixed type codes. Outside detail mode,
		// detailFilter is left unchanged.
		if(detailMode) {
			if(byProduct){
				detailFilter = baseFilter;
			} else {
				String code = "or length(t_productdoc.nProductTransacType)==13";
				int index = filterBuilder.indexOf(code);
				// delete edits filterBuilder in place, but baseFilter was already copied out
				// above, so it keeps the wider filter.
				detailFilter = filterBuilder.delete(index, index + code.length()).toString();
			}
		}
	}

	@Override
	public final void setViewMode(String mode) {
		try {
			viewMode = Integer.parseInt(mode);
		} catch(NumberFormatException exception) {
			exception.printStackTrace();
			viewMode = 0;
		}

		// Both the join and the WHERE depend on viewMode, so both are rebuilt.
		buildJoin();
		buildWhere();
	}

	@Override
	public final void setSortMode(String mode) {
		try {
			sortMode = Integer.parseInt(mode);
		} catch(NumberFormatException exception) {
			exception.printStackTrace();
			sortMode = 0;
		}
	}

	/**
	 * The filter is a comma-separated id list, applied only to products in view 0; toIdList keeps
	 * just the parsable ids.
	 */
	public final void setTypeFilter(String filter) {
		typeFilter = filter;
		buildWhere();
	}

	@Override
	public final double[] loadTotals() {
		double[] result = new double[5];
		StringBuffer query = new StringBuffer("select ");
		query.append(columnList);
		// Customer totals in detail mode also need the stock amount, which is read as column 5.
		if(!byProduct && detailMode) {
			query.append(",sum(case when nProductTransacType=100001 then fStockAmount when nProductTransacType=100015 then -fStockAmount end) StockAmount ");
		}
		query.append(" from t_productdoc ");
		// Outside detail mode the item table is joined as t, so the t conditions in filterClause
		// narrow the totals to the listed items.
		if(!detailMode) {
			if(byProduct) {
				query.append(" left join t_product t on t._id = t_productdoc.nProductID ");
			} else {
				query.append(" left join t_bpartner t on t._id = t_productdoc.nBPartnerID ");
			}
		}
		query.append(" where ");

		query.append(baseFilter);
		if(!detailMode) {
			query.append(" and ");

			if(viewMode == 1) {
				// the totals join t_product, so the product filter is used for a moment
				viewMode = 0;
				buildWhere();

				query.append(filterClause);

				viewMode = 1;
				buildWhere();
			} else {
				query.append(filterClause);
			}
		}
		Cursor cursor = BaseDao.database.rawQuery(query.toString(), null);
		if(cursor.moveToFirst()) {
			result[0] = cursor.getDouble(0);
			result[1] = cursor.getDouble(1);
			result[2] = cursor.getDouble(2);

			// For customers, columns 3 and 4 are rev and pay. In detail mode, with Amount 100,
			// StockAmount 60, rev 10 and pay 5, result holds 45, 100, 60, 10, 5. Otherwise the
			// third total becomes rev plus margin minus pay, matching the list's Margin column.
			if(!byProduct) {
				double revenue = cursor.getDouble(3);
				double payment = cursor.getDouble(4);

				if(detailMode) {
					result[2] = cursor.getDouble(5);
					result[3] = revenue;
					result[4] = payment;
					result[0] = revenue + (result[1] - result[2]) - payment;
				} else {
					result[2] = revenue + result[2] - payment;
				}
			}
		}
		cursor.close();
		new StringBuilder("查询总金额的SQL:").append(query);
		return result;
	}

	@Override
	public final int getCount() {
		// Counts the item table rows matching filterClause alone, without the keyword condition
		// that loadRows adds.
		StringBuffer query = new StringBuffer("select count(*) from ");
		if(byProduct) {
			if(viewMode == 0)
				query.append(" t_product ");
			else
				query.append(" t_string ");
		} else {
			query.append(" t_bpartner ");
		}
		query.append(" t where ").append(filterClause);
		Cursor cursor = BaseDao.database.rawQuery(query.toString(), null);
		cursor.moveToFirst();
		int result = cursor.getInt(0);
		cursor.close();
		return result;
	}

	@Override
	public final synchronized ArrayList<HashMap<String, String>> loadRows() {
		long time;
		boolean afterFirst = true;
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

		String query;
		String orderBy;

		if(detailMode) {
			String name = context.getString(R.string.ui_201412_report_detailed_sales_name);
			// For customers, the product form of the columns is swapped in just for this query,
			// which drops rev and pay. It is then restored so that later loadTotals and buildJoin
			// calls still get rev and pay.
			if(!byProduct) {
				buildColumns(true);
			}
			query = "select "
					+ "date(nDateTime/1000,'unixepoch','localtime') d,"
					+ "strftime('%H:%M',nDateTime/1000,'unixepoch','localtime') time,"
					+ "nProductTransacType productTransacType,"
					+ "sOrderNo orderNo,'" + name + "' name,"
					+ columnList
					+ " from t_productdoc where " + detailFilter + " group by sOrderNo order by " + "nDateTime" + " desc "
					+ buildLimit(true);
			if(!byProduct) {
				buildColumns(false);
			}

			Cursor cursor = BaseDao.database.rawQuery(query, null);

			int index = 0;
			while(cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<>();
				String date = cursor.getString(0);
				String time0 = cursor.getString(1);

				// The entry is stored under the time alias and combines the formatted date with
				// the HH:MM time.
				map.put(cursor.getColumnName(1), formatDate(date) + " " + time0);

				// Columns from index 2 on are copied by name, and only ProductQty passes false as
				// the last argument.
				for(int i = 2; i < cursor.getColumnCount(); i++) {
					String key = cursor.getColumnName(i);
					map.put(key, CommonUtil2.getCursorValue(context, cursor, index, i, !"ProductQty".equals(key)));
				}

				result.add(map);

				index++;
			}

			cursor.close();

			return result;

		} else {
			StringBuffer columns;
			String table = null;
			columns = new StringBuffer("t._id id,");

			String name = null;
			if(byProduct) {
				if(viewMode == 0) {
					name = "t.sProductName name,lower(t.sText) pinyin";
					table = " t_product ";
				} else {
					name = "t.sFieldName name,t.sText pinyin";
					table = " t_string ";
				}
			} else {
				name = "t.sName name,lower(t.sField1) pinyin";
				table = " t_bpartner ";
			}

			// Sort 1 orders by the pinyin column, which is lowercased for products in view 0 and
			// for customers; 0 and unknown codes add no ORDER BY.
			switch(sortMode) {
				case 1:
					orderBy = " order by pinyin ";
					break;
				case 2:
					orderBy = " order by Amount desc ";
					break;
				case 3:
					orderBy = " order by Amount ";
					break;
				case 4:
					orderBy = " order by Margin desc ";
					break;
				case 5:
					orderBy = " order by Margin ";
					break;
				case 6:
					orderBy = " order by ProductQty desc ";
					break;
				case 7:
					orderBy = " order by ProductQty ";
					break;
				default:
					orderBy = "";
					break;
			}
			columns.append(name);
			// ifnull turns items with no matching documents into zero sums.
			columns.append(",ifnull(ProductQty,0) ProductQty,ifnull(Amount,0) Amount,ifnull(Margin,0)");
			// detailMode is always false in this branch, so the condition rests on byProduct
			// alone: customers add rev minus pay into Margin.
			if(!byProduct && !detailMode) {
				columns.append("+ifnull(rev,0)-ifnull(pay,0)");
			}
			columns.append(" Margin");
			// joinClause ends with "where ", so baseFilter completes the grouped subquery. A
			// non-empty keyword adds a search condition chosen by byProduct and viewMode, with
			// quotes doubled in the type-name LIKE. A null keyword pages by pageIndex, and any
			// other keyword pages by rowOffset.
			query = "select " + columns
					+ " from " + table + " t "
					+ joinClause
					+ baseFilter
					+ " group by id) productdoc on t._id = productdoc.id "
					+ " where " + filterClause
					+ (keyword == null || "".equals(keyword) ? "" : (byProduct ? (viewMode == 0 ? (" and " + ProductManager.buildKeywordCondition("", keyword)) : " and t.sFieldName like '%" + keyword.replace("'", "''") + "%' ") : (" and " + BPartner.buildSearchCondition("", keyword))))
					+ orderBy + buildLimit(keyword == null);
		}

		new StringBuilder("查询数据的SQL语句：").append(query);
		Cursor cursor = BaseDao.database.rawQuery(query, null);
		time = System.currentTimeMillis();

		while (cursor.moveToNext()) {
			if(afterFirst) {
				new StringBuilder("查询客户或商品列表的时间：").append(System.currentTimeMillis() - time);
				afterFirst = false;
			}

			HashMap<String, String> map = new HashMap<>();
			int i = 0;

			// Columns are read by position: id, name, then pinyin, which serves only for sorting
			// and is skipped.
			map.put("id", cursor.getString(i++));//id
			map.put("name", cursor.getString(i++));//name
			i++;//pinyin
			map.put("ProductQty", CommonUtil2.formatNumber(context, cursor.getDouble(i++),false));
			map.put("Amount", CommonUtil2.formatNumber(context, cursor.getDouble(i++),true));

			double margin = cursor.getDouble(i++);
			map.put("Margin", CommonUtil2.formatNumber(context, margin,true));

			result.add(map);
		}
		cursor.close();
		return result;
	}

	/**
	 * The product form subtracts every row whose type is not 100001. The other form has no else
	 * branch, so only 100001 and 100015 rows count and the rest sum as null. It also adds rev and
	 * pay sums over the remaining types, split by nStcokDirection.
	 */
	private void buildColumns(boolean useProductType) {
		if(useProductType) {
			columnList = " sum(case when nProductTransacType=100001 then nProductQty else -nProductQty end)  ProductQty, "
					+ "sum(case when nProductTransacType=100001 then fAmount else -fAmount end) Amount, "
					+ "sum(case when nProductTransacType=100001 then fAmount-fStockAmount else fStockAmount-fAmount end) Margin ";
		} else {
			columnList = " sum(case when nProductTransacType=100001 then nProductQty when nProductTransacType=100015 then -nProductQty end)  ProductQty, "
					+ "sum(case when nProductTransacType=100001 then fAmount when nProductTransacType=100015 then -fAmount end) Amount, "
					+ "sum(case when nProductTransacType=100001 then fAmount-fStockAmount when nProductTransacType=100015 then fStockAmount-fAmount end) Margin ";

			columnList += ",sum(case when nProductTransacType!=100001 and nProductTransacType!=100015 and nStcokDirection=300002 then fAmount end) rev ";
			columnList += ",sum(case when nProductTransacType!=100001 and nProductTransacType!=100015 and nStcokDirection=300001 then fAmount end) pay ";
		}
	}

	private void buildJoin() {
		if(viewMode == 0) {
			// In view 0 the subquery groups documents by product id or partner id.
			joinClause = new StringBuilder(" left join(select ").append(byProduct ? "nProductID" : "nBPartnerID").append(" id,").append(columnList).append(" from t_productdoc where ").toString();
		} else {
			// In view 1 documents are grouped by product type. The type id is the string's own id
			// when nFieldType is 5; otherwise it is a leading substring of sFieldValue made
			// numeric by +0. Only products with status 600001 take part, together with active
			// strings of this shop or the id 500000 row whose text equals shopName.
			joinClause = " left join(select productType.typeID id," + columnList
					+ " from t_productdoc  inner join  "
					+ "(select t_product._id productID,"
					+ "case when t_string.nFieldType=5 then t_string._id  else substr(t_string.sFieldValue,0,14)+0 end typeID  "
					+ "from t_product  "
					+ "inner join t_string on t_string._id=t_product.nProductType\t"
					+ "and ((t_string.nShopID="+getShopId()+" and (t_string.sIsActive is null or t_string.sIsActive='Y'))  or "
					+ "(t_string._id=500000 and t_string.sText='"+escapeText(shopName)+"'))  "
					+ "where t_product.nProductStatus=600001) productType  "
					+ "on productType.productID = t_productdoc.nProductID  "
					+ "where ";
		}
	}

	/**
	 * Conditions use the alias t, so they fit whichever item table the caller aliases as t.
	 * Product view 1 replaces the product conditions with ones over t_string rows, which is why
	 * loadTotals switches back to view 0 while it joins t_product.
	 */
	private void buildWhere() {
		filterClause = "t.nShopID=" + getShopId();
		if(byProduct) {
					if(viewMode == 0) {
						filterClause += " and t.nProductStatus=600001";
						if(typeFilter != null && !"".equals(typeFilter)) {
							filterClause += " and t.nProductType in(" + toIdList(typeFilter) + ") ";
						}
					} else {
						filterClause = "((t.nShopID=" + getShopId() + " and t.nFieldType=5 and (t.sIsActive is null or t.sIsActive='Y')) or (t._id=500000 and t.sText='"+escapeText(shopName)+"'))";
					}
		} else {
			filterClause += " and t.bIsActive ='Y' and t.bIsCustomer='Y' ";
		}
	}

	/**
	 * Doubles single quotes for use inside an SQL literal; a null value becomes the text null.
	 */
	private static String escapeText(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Keeps only the entries that parse as longs and re-joins them with commas; for example, "3,
	 * x,5" returns "3,5".
	 */
	private static String toIdList(String filter) {
		StringBuilder ids = new StringBuilder();
		for(String part : filter.split(",")) {
			try {
				long id = Long.parseLong(part.trim());
				if(ids.length() > 0) {
					ids.append(',');
				}
				ids.append(id);
			} catch(NumberFormatException exception) {
				// entries that are not ids are left out
			}
		}
		return ids.toString();
	}

	/**
	 * true pages by pageIndex and false by rowOffset, and each call advances the chosen counter.
	 * getPageSize is 50 here, so the third page is " limit 100,50".
	 */
	private String buildLimit(boolean infinityScroll) {
		StringBuilder result = new StringBuilder(" limit ");

		result.append((infinityScroll ? pageIndex++ : rowOffset++)* getPageSize());
		result.append(",");
		result.append(getPageSize());

		return result.toString();
	}
}
