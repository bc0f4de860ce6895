/*
 * Totals receivables or payables per business partner from t_productdoc in SQLite. It gives one
 * row per partner, or one row per order in detail mode, plus a per-day breakdown for a single
 * partner. The constructors fix byProduct and detailMode, and buildSql turns them into SQL
 * fragments. applyFilter stores the WHERE clause that every query method appends, so it must run
 * before loadRows and loadTotals. Each loadRows call advances a page counter through buildLimit,
 * and applyFilter resets pageIndex to restart the listing.
 */
package com.ixsalia.report.arrears;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.bpartner.filter.BPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.util.CommonUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 客户欠款/供应商付款报表
 */
public final class BPartnerArrearsReport extends BaseReport {
	/**
	 * 采用什么方式隐藏欠款为0的客户/供应商
	 */
	private int hideZeroMode;
	/**
	 * 排序方式
	 */
	private int sortMode;

	/**
	 * sql语句——查询应收/应付款
	 */
	private String shouldSql;
	/**
	 * sql语句——查询实收/实付款
	 */
	private String actualSql;
	/**
	 * sql语句——查询应收欠款/付款
	 */
	private String arrearsSql;
	/**
	 * 查询总和sql语句
	 */
	private String baseSelect;
	/**
	 * 过滤语句
	 */
	private String partnerCondition;

	/**
	 * Set only by applyFilter and appended after "where" by every query; it stays null until
	 * applyFilter runs.
	 */
	private String whereClause;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param isProductSelled
	 *            true（应收款）false（应付款）
	 * @param detailMode
	 *            是否是客户/供应商详情列表报表
	 */

	public BPartnerArrearsReport(Context context, boolean isProductSelled) {
		// Builds no SQL fragments; loadDailyArrears rebuilds the one it needs itself.
		super(context);
		this.byProduct = isProductSelled;
	}

	/**
	 * The flags are assigned before buildSql because it reads both to pick transaction codes and
	 * to decide whether to build the detail sums.
	 */
	public BPartnerArrearsReport(Context context, boolean isProductSelled,
			boolean detailMode) {
		super(context);
		this.byProduct = isProductSelled;
		this.detailMode = detailMode;
		buildSql(false);
	}

	/**
	 * With buildCountingSql true only arrearsSql is rebuilt, and the other fragments keep their
	 * earlier values. Per row, arrearsSql adds fAmount-fReceived when the direction or either type
	 * code matches, and fReceived-fAmount otherwise: fAmount 100 with fReceived 30 adds 70 on a
	 * match and -70 otherwise.
	 */
	private void buildSql(boolean buildCountingSql) {
		String productTransacType_1 = byProduct ? "100017" : "100018";
		String productTransacType_2 = byProduct ? "100025"
				: "100026";
		String stcokDirectionValue = byProduct ? "300002"
				: "300001";

		arrearsSql = "sum(" + "case when "
				+ "((nStcokDirection=" + stcokDirectionValue
				+ " or nProductTransacType=" + productTransacType_1
				+ " or nProductTransacType=" + productTransacType_2 + "))"
				+ " then fAmount-fReceived else fReceived-fAmount end" + ") arrears";

		if (buildCountingSql) {
			return;
		}

		if (detailMode) {

			shouldSql = "sum("
					+ "case when nSpareField1=1 then "
					+ "case when nProductTransacType=" + productTransacType_1
					+ " then -fReceived else fReceived end "
					+ "when "
					+ "nProductTransacType="
					+ productTransacType_1
					+ " or "
					+ "nStcokDirection="
					+ stcokDirectionValue
					+ " then "
					+ "fAmount else -fAmount end"
					+ ") should";

			actualSql = "sum(" + "case when " + "(nSpareField1=0 and "
					+ "(nStcokDirection=" + stcokDirectionValue
					+ " or nProductTransacType=" + productTransacType_1
					+ " or nProductTransacType=" + productTransacType_2
					+ ")) then fReceived " + "when nSpareField1=1 then 0 else -fReceived end"
					+ ") actual";
		}

		baseSelect = "select nBPartnerID id," + arrearsSql
				+ " from t_productdoc ";

		// Written against alias t, so it only fits queries that alias t_bpartner as t, as
		// loadTotals and loadRows do.
		partnerCondition = "t.nShopID=" + getShopId()
				+ " and t.bIsActive='Y' and t." + (byProduct ? "bIsCustomer" : "bIsVendor")+ "='Y'";
	}

	/**
	 * Provide a limit clause based on the current page and page size.
	 * 
	 * @param isPaging
	 *            true if paging mode
	 * @return the limit SQL clause
	 */
	private String buildLimit(boolean isPaging) {
		// The counter is post-incremented, so each call yields the next page: pageSize 20 and
		// pageIndex 2 give " limit 40,20" and leave pageIndex at 3. When isPaging is false,
		// rowOffset advances instead, and applyFilter does not reset it.
		return " limit "
				+ ((isPaging) ? (pageIndex++) : (rowOffset++)) * getPageSize()
				+ "," + getPageSize();
	}

	/**
	 * 加载“一个客户/供应商在某段时间内的每日欠款/付款”报表
	 * 
	 * @param bPartnerID
	 *            客户/供应商ID
	 * @param list
	 *            要填充的列表数据对象
	 * @return 欠款金额
	 */
	public double loadDailyArrears(String bPartnerID,
			ArrayList<HashMap<String, String>> list) {
		// applyFilter then narrows the clause to this partner with no date bounds, also resetting
		// totals and pageIndex; an ID of 1 or below falls into applyFilter's broader partner
		// cases.
		buildSql(true);
		double result = 0;

		applyFilter(0, 0, 0, 0, Long.parseLong(bPartnerID), 0, null, null);

		StringBuffer buffer = new StringBuffer(256);
		buffer.append("select");
		// Adding 28800000 ms before integer division by 86400000 ms buckets timestamps into day
		// numbers shifted by 8 hours: nDateTime 57600000 gives (57600000+28800000)/86400000 = 1.
		buffer.append(" (nDateTime+28800000)/86400000 day_int");
		// As a bare column in a grouped query, SQLite takes nDateTime from one row of that day; it
		// only feeds the yyyy-MM-dd label.
		buffer.append(",nDateTime");
		buffer.append("," + arrearsSql);
		buffer.append(" from t_productdoc");
		buffer.append(" where " + whereClause);

		buffer.append(" group by day_int");
		buffer.append(" having round(arrears," + pageSize + ")!=0");
		
		buffer.append(" order by day_int desc");

		Cursor cursor = BaseDao.database.rawQuery(buffer.toString(), null);
		// The caller's list is cleared only after the query returns; each row adds its unrounded
		// arrears to the returned total and a formatted copy under "amount".
		list.clear();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("sDay", format.format(new Date(cursor.getLong(1))));
			double arrears = cursor.getDouble(2);
			result += arrears;
			map.put("amount", CommonUtil2.formatNumber(context, arrears, true));
			list.add(map);
		}
		cursor.close();

		return result;
	}
	
	/**
	 * Rebuilds whereClause from scratch. The first two arguments are inclusive bounds on
	 * nDatetime, applied only when either is non-zero, so (0, 500) still adds both bounds.
	 */
	@Override
	public void applyFilter(long shopIdIn, long shopIdOut, long productId,
			long productIds, long bPartnerId, long warehouseId,
			String userName, int[] orderType) {
		// 清除上次报表查询前加载到内存中的统计金额总和
		totals = null;

		// 重新计算下一次时分页起始位置
		pageIndex = 0;

		// 创建查询缓存对象
		StringBuffer buffer = new StringBuffer();

		// 加入开始时间与结束时间的查询条件
		if (shopIdIn != 0 || shopIdOut != 0) {
			buffer.append(" t_productdoc.nDatetime>=" + shopIdIn);
			buffer.append(" and t_productdoc.nDatetime<=" + shopIdOut);
		}

		// 连接查询条件
		if (buffer.length() > 0)
			buffer.append(" and ");

		// 加入店铺查询条件
		buffer.append(" t_productdoc.nShopId =" + getShopId());

		// 加入是否删除状态的查询条件
		buffer.append(" and (t_productdoc.nDeletionFlag is null or t_productdoc.nDeletionFlag<>1)");

		// 加入客户或供应商查询条件
		if (bPartnerId == 1) {
			buffer.append(" and t_productdoc.nBPartnerID > 0 ");
		}
		else if (bPartnerId > 1) {
			buffer.append(" and t_productdoc.nBPartnerID=" + bPartnerId);
		}
		else {
			buffer.append(" and t_productdoc.nBPartnerID not null ");
		}
		
		buffer.append(" and t_productdoc.nProductTransacType in (100001,100002,100015,100016,100017,100018,100025,100026) ");

		// 保存该查询条件
		whereClause = buffer.toString();
	}

	/**
	 * Null or non-numeric input falls back to 0; loadRows hides zero-balance rows only when the
	 * value is 0.
	 */
	@Override
	public void setViewMode(String flag) {
		try {
			hideZeroMode = Integer.parseInt(flag);
		} catch (NumberFormatException e) {
			e.printStackTrace();

			hideZeroMode = 0;
		}
	}

	/**
	 * Falls back to 0 like setViewMode. In partner mode 1 sorts by pinyin, 2 by Amount descending
	 * and 3 ascending, and any other value adds no order by.
	 */
	@Override
	public void setSortMode(String order) {
		try {
			sortMode = Integer.parseInt(order);
		} catch (NumberFormatException e) {
			e.printStackTrace();

			sortMode = 0;
		}
	}

	/**
	 * Detail mode returns {should, should - actual, actual}, so 100 and 40 give {100, 60, 40}.
	 * Partner mode fills only index 1, from column 1 of baseSelect over documents whose partner
	 * matches partnerCondition.
	 */
	@Override
	protected double[] loadTotals() {
		double[] values = { 0, 0, 0 };

		if (detailMode) {
			StringBuffer buffer = new StringBuffer("select ");
			buffer.append(shouldSql);
			buffer.append("," + actualSql);
			buffer.append(" from t_productdoc");
			buffer.append(" where " + whereClause);
			Cursor cursor = BaseDao.database.rawQuery(buffer.toString(), null);
			cursor.moveToFirst();
			values[0] = cursor.getDouble(0);
			values[1] = cursor.getDouble(0) - cursor.getDouble(1);
			values[2] = cursor.getDouble(1);
			cursor.close();
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append(baseSelect);
			buffer.append(" inner join t_bpartner t");
			buffer.append(" on t._id=t_productdoc.nBpartnerID and " + partnerCondition);
			buffer.append(" where " + whereClause);

			Cursor cursor = BaseDao.database.rawQuery(buffer.toString(), null);
			cursor.moveToFirst();
			values[1] = cursor.getDouble(1);
			cursor.close();
		}

		return values;
	}

	/**
	 * Runs the base getCount but always reports 0.
	 */
	@Override
	public int getCount() {
		super.getCount();

		return 0;
	}

	/**
	 * synchronized, so concurrent calls on one instance advance buildLimit's counter one at a
	 * time. Detail mode groups documents by order number, and partner mode left-joins partners
	 * matching partnerCondition to their grouped arrears.
	 */
	@Override
	public synchronized ArrayList<HashMap<String, String>> loadRows() {

		ArrayList<HashMap<String, String>> rowList = new ArrayList<HashMap<String, String>>();
		if (detailMode) {

			StringBuffer buffer = new StringBuffer(512);
			buffer.append("select");
			buffer.append(" sum(fAmount) should");// 金额应收
			buffer.append(",sum(fReceived) actual");// 金额实收
			buffer.append(",nProductTransacType productTransacType");// 交易类型
			buffer.append(",case when nProductTransacType in(100001,100002,100015,100016) then sOrderNo else sRefNo end orderNo");// 订单号
			buffer.append(",date(nDateTime/1000,'unixepoch','localtime') d");
			buffer.append(",strftime('%H:%M',nDateTime/1000,'unixepoch','localtime') time ");
			buffer.append(",nSpareField1 ");// 单据标识：0普通单据，1收款单
			buffer.append(",t_string.sFieldName name");
            buffer.append(" from t_productdoc");
			buffer.append(" left join t_string");// 查询交易类型描述
			buffer.append(" on t_string._id=t_productdoc.nProductTransacType and t_string.sText='"+shopName+"'");
            buffer.append(" where " + whereClause);
			buffer.append(" group by orderNo");
			buffer.append(hideZeroMode==0 ? " having round(should-actual," + pageSize + ")!=0 " 
					: "");
			buffer.append(" order by t_productdoc.nDateTime desc ");
            buffer.append(buildLimit(true));

			final long start = System.currentTimeMillis();
			
			Cursor cursor = BaseDao.database.rawQuery(buffer.toString(), null);
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ProductQty",
						CommonUtil2.formatNumber(context, cursor.getDouble(0), true));
				map.put("Margin",CommonUtil2.formatNumber(context, cursor.getDouble(1), true));
				String productTransacType = cursor.getString(2);
				map.put("productTransacType", productTransacType);
				int is_payment = cursor.getInt(6);
				String amount;
				if (is_payment==0
						&& CommonUtil2.containsString(productTransacType,new String[]{
						"100001", "100002","100015","100016"})) {
					amount = CommonUtil2.formatNumber(context, cursor.getDouble(1), true);//订单显示实收
				} else {
					amount = CommonUtil2.formatNumber(context, 
							cursor.getDouble(0) - cursor.getDouble(1),true);//收/付款显示欠款=应收-实收
				}
				map.put("Amount", amount);//欠款
				map.put("orderNo", cursor.getString(3));
				map.put("time",
						this.formatDate(cursor.getString(4)) + " "
								+ cursor.getString(5));
				map.put("spareField1", is_payment+"");
				// Payment rows of type 100017 or 100018 get 300002 or 300001 respectively and a
				// resource name. Other rows get 300002 for types 100001, 100016, 100018 or 100026,
				// else 300001, and the t_string name. A zero Amount then forces 0, and when
				// byProduct is false the two values swap, so 300002 becomes 300001.
				int stcokDirectionValue;
				if (is_payment==1
						&& CommonUtil2.containsString(productTransacType,new String[]{
						"100017","100018"})) {
					int productTransacType_payment;
					if ("100017".equals(productTransacType)) {
						productTransacType_payment = 300002;
						map.put("name",
								context.getString(R.string.ui_201408_bpartner_arrears_rev));
					} else {
						productTransacType_payment = 300001;
						map.put("name",
								context.getString(R.string.ui_201408_bpartner_arrears_pay));
					}
					stcokDirectionValue=productTransacType_payment;
				} else {
					if (CommonUtil2.containsString(productTransacType,new String[]{
					"100001", "100016",
					"100018", "100026"})) {
						stcokDirectionValue=300002;
					} else {
						stcokDirectionValue=300001;
					}
					map.put("name", cursor.getString(7));
				}
               // Separators are stripped so the formatted Amount parses back; a value that formats
               // to zero counts as zero.
               if(Double.parseDouble(amount.replace(",","")) == 0){
            	   stcokDirectionValue = 0;
               }else{
				if (!byProduct) {
					stcokDirectionValue = stcokDirectionValue==300002?300001:300002;
				}
               }
				map.put("stcokDirection", stcokDirectionValue+"");
				rowList.add(map);
			}
			cursor.close();
			
			final long end = System.currentTimeMillis();
			new StringBuilder("查询欠款详情报表的时间：").append(end - start);
		} else {

			StringBuffer buffer = new StringBuffer(512);
			// ifnull turns partners with no matching documents into Amount 0, so hideZeroMode 0
			// hides them too.
			buffer.append("select t._id id,t.sname name,ifnull(round(arrears,"
					+ pageSize + "),0) Amount,lower(t.sField1) pinyin ");
			buffer.append(" from t_bpartner t ");
			buffer.append(" left join (");
			buffer.append(baseSelect);
			buffer.append(" where ");
			buffer.append(whereClause);
			buffer.append(" group by nBPartnerID");
			buffer.append(") product");
			buffer.append(" on product.id=t._id");
			buffer.append(" where ");
			buffer.append(partnerCondition);

			// Because buildLimit gets keyword == null, any non-null keyword, even an empty one,
			// pages with rowOffset instead of pageIndex.
			if (this.keyword != null && !"".equals(this.keyword)) {
				String sql = BPartner.buildSearchCondition("", this.keyword);
				buffer.append(" and " + sql);
			}
			
			if (hideZeroMode==0) {
				buffer.append(" and Amount!=0 ");
			}
			
			String sql;
			switch (sortMode) {
			case 1:
				sql = " order by pinyin ";
				break;
			case 2:
				sql = " order by Amount desc ";
				break;
			case 3:
				sql = " order by Amount ";
				break;
			default:
				sql = "";
				break;
			}
			
			buffer.append(sql);

			buffer.append(buildLimit(this.keyword == null));

			new StringBuilder("查询的SQL语句：").append((Object) buffer);
			Cursor cursor = BaseDao.database.rawQuery(buffer.toString(), null);
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(0));
				map.put("name", cursor.getString(1));
				map.put("Amount", CommonUtil2.formatNumber(context,
						cursor.getDouble(2), true));
				rowList.add(map);
			}
			cursor.close();
		}
		return rowList;
	}

}
