/*
 * Lists the shop's assemble or dismantle documents as an expandable list with one group per order
 * number, filtered by a search keyword. onCreate reads shop and user ids and the expand
 * preference, picks the business type and its item subtype, then runs searchOrders with an empty
 * keyword; onResume runs it again. searchOrders counts the matching orders, builds group and child
 * SQL, publishes the child query in PagedExpandableCursorAdapter's static fields, and swaps in a
 * new adapter. Clicks and search typing are handled by separate listener classes that hold this
 * activity.
 */
package com.ixsalia.production;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.listview.ReloadableExpandableListView;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

/**
 * 组装销售单处理Activity
 * 订单列表
 */
@Deprecated
public class Assemble_list extends MainRootActivity
{
	private Button titleBackButton; // title_bar 返回按钮
	private Button titleHelpButton; // title_bar 创建按钮
	AutoCompleteTextView searchInput; // 查询关键字输入框
	ReloadableExpandableListView orderList;

	/**
	 * Read from cf_isItemExpandedConf, default true; when true every group is expanded after each
	 * search.
	 */
	private boolean expandByDefault;
	private ExpandableListAdapter listAdapter;
	/**
	 * Stays empty if the business type is neither 100021 nor 100023.
	 */
	public String orderTypeName = "";
	/**
	 * Static, so its value is shared by all instances; it is spliced straight into the SQL text of
	 * every query.
	 */
	static String businessType;
	private static String subBusinessType;//组装业务明细，套餐明细内容的业务类型

	/**
	 * Replaced by a new ProductTransactionDb on every search; its db, shopId and decimalPlaces
	 * feed the queries and the adapter.
	 */
	public com.ixsalia.sales.ProductTransactionDb salesHelper = null;

	private String lastKeyword = "";
	private static String keyword = ""; // 关键字
	/**
	 * Both ids are parsed from the settings preferences with "1" as default; a stored non-numeric
	 * value makes onCreate throw.
	 */
	private static long userId;
	private static long shopId;
	
	/**
	 * Each listener is built at field initialisation with this activity and calls back into it.
	 */
	View.OnClickListener backClickListener = new AssembleListReturnListener(this);
		
	View.OnClickListener helpClickListener = new AssembleListCreateListener(this);
	
	TextWatcher searchTextWatcher = new AssembleListSearchWatcher(this);
	
	ExpandableListView.OnGroupClickListener groupClickListener = new AssembleListGroupClickListener(this);

	ExpandableListView.OnChildClickListener childClickListener = new AssembleListChildClickListener(this);

	/**
	 * Builds the expandable list for one keyword. A count query gives the number of groups,
	 * groupQuery lists one row per order, a one-row cursor seeds the adapter, and childQuery lists
	 * the items of a single order.
	 */
	protected final void searchOrders(String keyword) {
		// The parameter shadows the static keyword field, which this method leaves untouched.
		keyword = keyword.trim();
		// 单引号转义，避免拼接的SQL出错
		String escapedKeyword = keyword.replace("'", "''");

		// Any failure while querying or building the adapter is only printed, and the list keeps
		// its previous adapter.
		try {
			salesHelper = new com.ixsalia.sales.ProductTransactionDb(this);

			// Counts distinct order numbers among rows that are not deleted and have a non-blank
			// order number, for this type and shop. With keyword "" each LIKE becomes '%%', which
			// every non-null order number matches, so only those conditions filter.
			String groupSelectQuery = "select count(distinct T_PRODUCTDOC.sOrderNo) from T_PRODUCTDOC "
					+ "LEFT JOIN T_BPARTNER ON T_PRODUCTDOC.nBPartnerID = T_BPARTNER._id "
					+ "where "
					+ " nProductTransacType = "+ businessType
					+ " and T_PRODUCTDOC.nShopID=" + salesHelper.shopId
					+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) "
					+ " and not (trim(T_PRODUCTDOC.sOrderNo)='' or T_PRODUCTDOC.sOrderNo is null)"
					+ (" and (T_BPARTNER.sName like '%" + escapedKeyword + "%' "
                    + " or T_PRODUCTDOC.sOrderNo like '%" + escapedKeyword + "%' "
                    + " or T_PRODUCTDOC.sProductName like '%" + escapedKeyword + "%') ")
                    + " order by T_PRODUCTDOC.nDateTime desc ";
			
			Cursor groupCursor = salesHelper.db.rawQuery(groupSelectQuery,null);
			int groupCount = 0;
			// No row leaves groupCount at 0, so nothing is expanded and the hint reads 0.
			if (groupCursor.moveToFirst()) {
				groupCount = groupCursor.getInt(0);
			}
			
			groupCursor.close();
			
			// Same filter as the count, grouped by sOrderNo so each order appears once, newest
			// first; the adapter uses it to page through groups.
			String groupQuery = 
					" select " +
							" T_PRODUCTDOC._id as _id," +
                            " T_BPARTNER.sName as sBPartnerName," +
							" T_PRODUCTDOC.sProductName as sProductName," +
							" date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime, " +
                            " [T_PRODUCTDOC].[sOrderNo] as sOrderNo" +
					" from T_PRODUCTDOC " +
                    "LEFT JOIN T_BPARTNER ON T_PRODUCTDOC.nBPartnerID = T_BPARTNER._id " +
					" where " +
							" nProductTransacType = "+ businessType 
							+ " and T_PRODUCTDOC.nShopID=" + salesHelper.shopId
							+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) "
							+ " and not (trim(T_PRODUCTDOC.sOrderNo)='' or T_PRODUCTDOC.sOrderNo is null)"
							+ (" and (T_BPARTNER.sName like '%" + escapedKeyword + "%' "
			                    + " or T_PRODUCTDOC.sOrderNo like '%" + escapedKeyword + "%' "
			                    + " or T_PRODUCTDOC.sProductName like '%" + escapedKeyword + "%') ")
			                    + " group by sOrderNo "
			                    + " order by T_PRODUCTDOC.nDateTime desc ";
			
			// Same as groupQuery but limited to one row; its cursor is the adapter's starting
			// cursor and supplies the sOrderNo column index.
			String childrenQuery = 
					" select " +
							" T_PRODUCTDOC._id as _id," +
							" T_BPARTNER.sName as sBPartnerName," +
							" T_PRODUCTDOC.sProductName as sProductName," +
							" date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime, " +
							" [T_PRODUCTDOC].[sOrderNo] as sOrderNo" +
						" from T_PRODUCTDOC " +
                        "LEFT JOIN T_BPARTNER ON T_PRODUCTDOC.nBPartnerID = T_BPARTNER._id " +
						" where " +
							" nProductTransacType = "+ businessType 
							+ " and T_PRODUCTDOC.nShopID=" + salesHelper.shopId
							+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) "
							+ " and not (trim(T_PRODUCTDOC.sOrderNo)='' or T_PRODUCTDOC.sOrderNo is null)"
							+ (" and (T_BPARTNER.sName like '%" + escapedKeyword + "%' "
				              + " or T_PRODUCTDOC.sOrderNo like '%" + escapedKeyword + "%' "
				              + " or T_PRODUCTDOC.sProductName like '%" + escapedKeyword + "%') ")
				              + " group by sOrderNo "
				              + " order by T_PRODUCTDOC.nDateTime desc " +
                    " limit 1 ";
			
			Cursor cur = salesHelper.db.rawQuery(childrenQuery, null);

			// The returned count is discarded.
			cur.getCount();
			
			// Items of one order, with quantity, price and amount rounded to decimalPlaces. For
			// example, 2 gives round(fPrice,2). Transaction type, product-name pattern and order
			// number are bound as ? parameters.
			String childQuery = 
					" select " +
							" _id," +
							" sProductName," +
							" round(nProductQty," + salesHelper.decimalPlaces+") as nProductQty," +
							" round(fPrice,"+ salesHelper.decimalPlaces+") as fPrice," +
							" round(fAmount, " + salesHelper.decimalPlaces+") as fAmount " +
						" from T_PRODUCTDOC " +
						" where " +
							" T_PRODUCTDOC.nShopID=" + salesHelper.shopId
							+ " and nProductTransacType=? and sProductName like ? "
							+ " and sOrderNo = ? and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) order by T_PRODUCTDOC.nDateTime desc ";

			// These bind the first two placeholders in order. The keyword goes in trimmed but
			// unescaped, since bound values need no quote doubling.
			String[] childQueryValues = new String[] {subBusinessType, "%" + keyword + "%"};
			
			// These are static fields, so each search overwrites them; every
			// PagedExpandableCursorAdapter queries with the copies its constructor was given.
			com.ixsalia.ui.listview.PagedExpandableCursorAdapter.childrenQuery = childQuery;
			com.ixsalia.ui.listview.PagedExpandableCursorAdapter.childrenQueryArgs = childQueryValues;
			// Position of sOrderNo in cur, from which each group's order number is read.
			com.ixsalia.ui.listview.PagedExpandableCursorAdapter.groupIdColumnIndex = cur.getColumnIndexOrThrow("sOrderNo");
			com.ixsalia.ui.listview.PagedExpandableCursorAdapter.database = salesHelper.db;
			// Group views get order number, product, date and id. Child views get id, product,
			// quantity, price and amount. Columns and view ids pair up by position.
			// The list this load replaces closes its cursors now: left to the finalizer, they are read after their windows are freed.
			if (listAdapter != null) ((com.ixsalia.ui.listview.PagedExpandableCursorAdapter) listAdapter).changeCursor(null);
			listAdapter = new com.ixsalia.ui.listview.PagedExpandableCursorAdapter(
                    cur,this,
                    R.layout.simpletextview_21,
                    R.layout.simpletextview_22, new String[] { "sOrderNo", "sProductName",
                    "sDateTime", "_id" }, new int[] {
                    R.id.sales_smt_orderNoValue,
					R.id.sales_smt_ProductValue,
					R.id.sales_smt_TimeValue,
					R.id.sales_smt_IDTextValue, },
                    new String[] {
					"_id",
					"sProductName",
					"nProductQty",
					"fPrice",
					"fAmount" },
                    new int[] {
					R.id.sales_smt_itemIDTextValue,
					R.id.sales_smt_ProductNameValue,
					R.id.sales_smt_QuantityValue,
					R.id.sales_smt_priceValue,
					R.id.sales_smt_amountValue,
					}, salesHelper.db, groupQuery, childQuery, childQueryValues, groupCount, cur.getColumnIndexOrThrow("sOrderNo"));
			
			// Setting the adapter replaces the old rows at once.
			orderList.setAdapter(listAdapter);
			// A null indicator hides the expand arrow on every group.
			orderList.setGroupIndicator(null);
			// Expands groups 0 to groupCount-1; for example, 5 matching orders expand indices 0 to
			// 4.
			if (expandByDefault) {
				for (int i = 0; i < groupCount; i++) {
					orderList.expandGroup(i);
				}
			}			
			
			// 更新内容显示
			searchInput.setHint(new StringBuilder(String.valueOf(groupCount)).append(getString(R.string.sales_orderSearchHint)).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The "BusinessType" extra picks assemble or dismantle; without it (a start from the main menu)
	 * the menu's window id decides, as in Assemble_create.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onEvent(this, "sales");
		// A custom title must be requested before setContentView, or Android throws; setFeatureInt
		// then attaches the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.assemble_list);
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		
		titleBackButton = (Button)findViewById(R.id.ui_titlebar_back_btn);
		titleHelpButton = (Button)findViewById(R.id.ui_titlebar_help_btn);

		searchInput = (AutoCompleteTextView)findViewById(R.id.assemble_list_SearchATxw);
		orderList = (ReloadableExpandableListView)findViewById(R.id.assemble_list_lv);
				
		orderList.setClickable(true);
		
		titleBackButton.setOnClickListener(backClickListener);
		titleHelpButton.setOnClickListener(helpClickListener);
		
		orderList.setOnGroupClickListener(groupClickListener);
		orderList.setOnChildClickListener(childClickListener);
				
		searchInput.addTextChangedListener(searchTextWatcher);
		
		SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);
		shopId = Long.parseLong(sp.getString("shop_id", "1"));
		userId = Long.parseLong(sp.getString("user_id","1"));	
		
		sp = getSharedPreferences("com.ixsalia.milestone_preferences", MODE_PRIVATE);
		expandByDefault = sp.getBoolean("cf_isItemExpandedConf", true);
		titleHelpButton.setText(R.string.order_create);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("BusinessType")) {
			businessType = extras.getString("BusinessType");
		} else {
			// With no extra, sWindowID "1235" gives 100021 (assemble); any other value, or none,
			// gives 100023 (dismantle).
			businessType = getSharedPreferences("settings", MODE_PRIVATE).getString("sWindowID", "").equals("1235") ? "100021" : "100023";
		}
		
		// Each order type has an item subtype for child rows: 100021 pairs with 100022 and 100023
		// with 100024. Any other extra value leaves subBusinessType as an earlier instance set it,
		// since it is static.
		if (businessType.equals("100021"))
		{
			orderTypeName = getString(R.string.order_type_assemble);
			subBusinessType = "100022";
		}
		else if (businessType.equals("100023"))
		{
			orderTypeName = getString(R.string.order_type_dismantle);//分解订单名称
			subBusinessType = "100024";
		}
		String orderName = getString(R.string.orderlist);
		
		TextView titleText = (TextView)findViewById(R.id.ui_titlebar_txt);
		// The title is the order type name followed by the orderlist string.
		titleText.setText(new StringBuilder(String.valueOf(orderTypeName)).append(orderName).toString());

		// 初始化查询
		searchOrders("");
		
		setTitleBarViews(titleBackButton, R.drawable.ixsalia_201404_return_arrow, titleHelpButton,R.drawable.ixsalia_201404_sign);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		
		// 刷新界面
		searchOrders("");
	}
	
}
