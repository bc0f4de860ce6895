/*
 * Shows the orders of one business type as an expandable list, with one group per order number
 * summed over its rows in T_PRODUCTDOC and that order's product rows as children. onCreate wires
 * the title bar, search box and buttons to listener objects, picks the business type from the
 * intent or the stored window id, then loads the list, and onResume loads it again. The business
 * type sits in a static field shared by every instance, so each screen keeps its own copy and
 * writes it back on resume before loading. loadOrders builds count, group and child queries from
 * the keyword and hands them to a paged cursor adapter, while openOrderDetail reads the clicked
 * group's order number and opens the detail screen.
 */
package com.ixsalia.sales;

import android.content.Context;
import android.content.Intent;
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
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.sales.order.SalesStockDoc;
import com.ixsalia.ui.listview.PagedExpandableCursorAdapter;
import com.ixsalia.ui.listview.ReloadableExpandableListView;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;

public class Sales extends MainRootActivity {
	/**
	 * 返回键的click监听器
	 */
	View.OnClickListener backClickListener = new SalesHistoryReturnClickListener(this);
	/**
	 * 帮助键的cilck监听器
	 */
	View.OnClickListener helpClickListener = new SalesHistoryCreateClickListener(this);
	
	/**
	 * 列表按钮的click监听器
	 */
	View.OnClickListener listClickListener = new SalesHistoryClearClickListener(this);
	/**
	 * 搜索框的text watcher 监听器
	 */
	TextWatcher searchTextWatcher = new SalesHistorySearchTextWatcher(this);
	/**
	 * getting header data source 销售、退货、采购、退货、的单据
	 * 读取数据层类所需要的业务类型
	 */
	protected static  String businessType;
	/** 本界面自己的业务类型，恢复时写回 businessType */
	private String ownBusinessType;
	/**
	 * 查询“单据列表”界面的类型前缀(售货、退货、采购、退货)
	 */
	public String titlePrefix  = "";
	protected ReloadableExpandableListView orderListView;
	protected Button  backButton, helpButton,listButton,newOrderButton;
	protected AutoCompleteTextView searchEditText;
	/**
	 * Recreated on every load; only its shop id is read here, and it limits every query to that
	 * shop.
	 */
	public SalesStockDoc dataSource = null;
	protected static  String defaultString = "";
	protected String lastKeyword = "";
	/**
	 * Kept so the next load can release the current adapter's cursors before replacing it.
	 */
	protected ExpandableListAdapter orderAdapter;

	/** 列表是否展开显示单据的商品明细，默认=true(显示) */
	protected boolean isItemExpanded;
	/**
	 * 新建按钮的click监听器
	 */
	View.OnClickListener newOrderClickListener = new SalesQuickReturnClickListener(this);
	View.OnClickListener extraClickListener = new SalesFinishClickListener(this);
    /**
     * Handles group taps; openOrderDetail gives the action a group tap can use.
     */
    protected ExpandableListView.OnGroupClickListener groupClickListener =new SalesGroupClickListener(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// umeng
		MobclickAgent.onEvent(this, "sales");
		// Must come before setContentView, since window features can't be requested once content
		// is set; setFeatureInt afterwards installs the custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sales);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.ui_titlebar);
		
		
	
		backButton = (Button)findViewById(R.id.ui_titlebar_back_btn);
		helpButton= (Button)findViewById(R.id.ui_titlebar_help_btn);
		// The help button stays hidden, though it still gets a listener, a text and an icon below.
		helpButton.setVisibility(View.GONE);
		searchEditText = (AutoCompleteTextView)this.findViewById(R.id.sales_ListSearchValue);
		orderListView = (ReloadableExpandableListView)this.findViewById(R.id.sales_lv);
		orderListView.setClickable(true);
		listButton = (Button)this.findViewById(R.id.sales_ListBtn);
		newOrderButton = (Button)this.findViewById(R.id.sale_NewBtn);
		backButton	.setOnClickListener(backClickListener);
		helpButton.setOnClickListener(helpClickListener);
		listButton.setOnClickListener(listClickListener);
		orderListView.setOnGroupClickListener(groupClickListener);
		searchEditText.addTextChangedListener(searchTextWatcher);
		newOrderButton.setOnClickListener(newOrderClickListener);
		
		//读取是否展开明细的设置
		SharedPreferences  preferences=new AppPreferences(this)
		.context.getSharedPreferences(
						"com.ixsalia.milestone_preferences",
						Context.MODE_PRIVATE);
		// A missing key yields true, so groups open expanded until the setting is turned off.
		isItemExpanded =  preferences.getBoolean("cf_isItemExpandedConf", true);
		
		helpButton.setText(R.string.order_create);
		// Without a BusinessType extra (started from the main menu), the window id gives the type.
		businessType = ownBusinessType = this.getIntent().hasExtra("BusinessType") ? this.getIntent().getExtras().getString("BusinessType")
				: ("1252".equals(new AppPreferences(this).getWindowId()) ? "100015" : "100001");
		// Four codes each map to a title prefix string; any other code leaves the prefix empty, so
		// the title is just the list title.
		if(businessType.equals("100001")){
			titlePrefix = this.getString(R.string.order_type_sale);
		}else if(businessType.equals("100015")){
			titlePrefix = this.getString(R.string.order_type_sale_return);
		}else if(businessType.equals("100002")){
			titlePrefix = this.getString(R.string.order_type_purchase);
		}else if(businessType.equals("100016")){
			titlePrefix = this.getString(R.string.order_type_purchase_return);
		}
		final String listTitle = this.getString(R.string.orderlist);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(new StringBuilder().append(titlePrefix).append(listTitle).toString());
		// An empty keyword turns every LIKE into '%%', which the non-empty order number always
		// matches, so no row is dropped by the search.
		this.loadOrders("");
		//加载标题栏按钮的小图标
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow,
				helpButton, R.drawable.ixsalia_201404_sign);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
		// Another instance may have overwritten the shared static type; restoring it makes this
		// reload and any detail opened from here use this screen's own type.
		businessType = ownBusinessType;
		loadOrders("");
	}

	/**打开所点击分组的单据详情*/
	protected final boolean openOrderDetail(int groupPosition) {
		// Records an analytics event for the tap.
		MobclickAgent.onEvent(Sales.this,"ixsalia_android_sales_history_item_click");
		SimpleCursorTreeAdapter adapter = (SimpleCursorTreeAdapter)(orderListView.getExpandableListAdapter());
		//此Cursor是分组游标，不是children的cursor，需要移动到所点击的分组
		Cursor cursor = adapter.getCursor();
		cursor.moveToFirst();
		// moveToFirst then move(groupPosition) lands on row groupPosition of the group cursor,
		// e.g. position 3 reaches the fourth row.
		cursor.move(groupPosition);
		String orderNo = cursor.getString(cursor.getColumnIndex("sOrderNo"));
		AppPreferences appPreferences = new AppPreferences(this);
		// The type and order number go both into preferences and into intent extras, so the detail
		// screen can read either.
		appPreferences.setProductTransacType(Sales.businessType);
		appPreferences.setOrderNo(orderNo);
		
		//启动“历史订单详情页面”
		Intent intent= new Intent();
		intent.putExtra("sOrderNo", orderNo);
		//传入单据业务类型。
		intent.putExtra("sProductTransacType", Sales.businessType);
		intent.setClass(Sales.this, OrderDetailActivity.class);
		Sales.this.startActivity(intent);

		// True is the value a group-click handler returns to consume the tap.
		return true;
	}

	protected final void loadOrders(String keyword) {
        String search = keyword.trim();
        // 单引号加倍，使关键字在LIKE条件中保持为文本
        String escapedSearch = search.replace("'", "''");
        try {
        	// The shop id read from this new instance is spliced into the count, group and child
        	// queries.
        	dataSource = new SalesStockDoc(Sales.this);
        	// 单据总数
        	String strSQL = "select count(distinct T_PRODUCTDOC.sOrderNo) from T_PRODUCTDOC LEFT JOIN T_BPARTNER ON T_PRODUCTDOC.nBPartnerID = T_BPARTNER._id"
        	+ " where  nProductTransacType = " + businessType + " and T_PRODUCTDOC.nShopID=" + dataSource.getShopId()
        	+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) "
        	+ " and not (trim(T_PRODUCTDOC.sOrderNo)='' or T_PRODUCTDOC.sOrderNo is null)"
        	+ " and (T_BPARTNER.sName like '%" + escapedSearch + "%'  or T_PRODUCTDOC.sOrderNo like '%" + escapedSearch
        	+ "%'  or T_PRODUCTDOC.sProductName like '%" + escapedSearch + "%') "
        	+ " order by T_PRODUCTDOC.nDateTime desc ";


        	// count(distinct sOrderNo) with the same filters equals the number of groups the
        	// header query yields, since that query groups by sOrderNo; it stays 0 if no row comes
        	// back.
        	Cursor cursor = SalesStockDoc.getDatabase().rawQuery(strSQL, null);
        	int groupCount = 0;
        	if (cursor.moveToFirst()) {
        		groupCount = cursor.getInt(0);
        	}
        	cursor.close();
    
        	// 分组查询语句，交给适配器使用
        	String headerQuery = "select T_PRODUCTDOC._id as _id,T_BPARTNER.sName as sBPartnerName, "
        	+ "date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime, "
        	+ " strftime('%H:%M',[T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sTime, "
        	+ " sum([T_PRODUCTDOC].[fAmount]) as fAmount, [T_PRODUCTDOC].[sOrderNo] as sOrderNo"
			+ " from T_PRODUCTDOC LEFT JOIN T_BPARTNER ON T_PRODUCTDOC.nBPartnerID = T_BPARTNER._id "
        	+ " where  nProductTransacType = " + businessType + " and T_PRODUCTDOC.nShopID=" + dataSource.getShopId()
        	+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) "
        	+ " and not (trim(T_PRODUCTDOC.sOrderNo)='' or T_PRODUCTDOC.sOrderNo is null)"
        	+ " and (T_BPARTNER.sName like '%" + escapedSearch + "%'  or T_PRODUCTDOC.sOrderNo like '%" + escapedSearch
        	+ "%'  or T_PRODUCTDOC.sProductName like '%" + escapedSearch + "%') "
        	+ " group by sOrderNo "
        	+ " order by T_PRODUCTDOC.nDateTime desc ";

        	// Same as headerQuery plus limit 1; this cursor supplies the sOrderNo column index and
        	// seeds the adapter. nDateTime is in milliseconds and is divided by 1000 for
        	// unixepoch, e.g. 86400000 becomes 86400 seconds, one day after the epoch, shown in
        	// local time.
        	strSQL = "select T_PRODUCTDOC._id as _id,T_BPARTNER.sName as sBPartnerName, "
        	+ "date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime, "
        	+ " strftime('%H:%M',[T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sTime, "
        	+ " sum([T_PRODUCTDOC].[fAmount]) as fAmount, [T_PRODUCTDOC].[sOrderNo] as sOrderNo"
			+ " from T_PRODUCTDOC LEFT JOIN T_BPARTNER ON T_PRODUCTDOC.nBPartnerID = T_BPARTNER._id"
        	+ " where  nProductTransacType = " + businessType + " and T_PRODUCTDOC.nShopID=" + dataSource.getShopId()
        	+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) "
        	+ " and not (trim(T_PRODUCTDOC.sOrderNo)='' or T_PRODUCTDOC.sOrderNo is null)"
        	+ " and (T_BPARTNER.sName like '%" + escapedSearch + "%'  or T_PRODUCTDOC.sOrderNo like '%" + escapedSearch
        	+ "%'  or T_PRODUCTDOC.sProductName like '%" + escapedSearch + "%') "
        	+ " group by sOrderNo "
        	+ " order by T_PRODUCTDOC.nDateTime desc " + "limit 1 ";
        	Cursor headerShowCursor = SalesStockDoc.getDatabase().rawQuery(strSQL, null);
		    headerShowCursor.getCount();

        	// 明细查询
        	AppPreferences appPreferences = new AppPreferences(SalesStockDoc.context);
        	// Quantities, prices and amounts are rounded to the decimal setting, e.g. with 2 a
        	// stored 3.456 shows as 3.46.
        	strSQL = "select _id,sProductName,sOrderNo,round(nProductQty," + appPreferences.getDecimalPointSetting() + ") as nProductQty,round(fPrice," + appPreferences.getDecimalPointSetting() + ") as fPrice,round(fAmount, " + appPreferences.getDecimalPointSetting() + ") as fAmount"+ " from T_PRODUCTDOC"
        	+ " where  T_PRODUCTDOC.nShopID=" + dataSource.getShopId()
        	+ " and nProductTransacType=?"
        	+ " and sProductName like ? "
        	+ " and sOrderNo = ?"
        	+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1)"
    		+" order by T_PRODUCTDOC.nDateTime desc ";

        	String childrenQuery = strSQL;
        	// These arguments are bound, so the raw trimmed keyword is used: Bob's stays Bob's
        	// here, while the concatenated group queries need Bob''s. The order-number placeholder
        	// is not among these arguments; the sOrderNo column index of the group cursor is
        	// passed alongside instead.
        	String[] childrenQueryArgs=new String[]{businessType,"%"+search+"%"};
        	// The same query, arguments, column index and database are also stored in the
        	// adapter's static fields as well as passed to its constructor.
        	PagedExpandableCursorAdapter.childrenQuery = strSQL;
        	PagedExpandableCursorAdapter.childrenQueryArgs=childrenQueryArgs;
        	PagedExpandableCursorAdapter.groupIdColumnIndex = headerShowCursor.getColumnIndexOrThrow("sOrderNo");
        	PagedExpandableCursorAdapter.database = SalesStockDoc.getDatabase();
        	// The list this load replaces closes its cursors now: left to the finalizer, they are read after their windows are freed.
        	if (this.orderAdapter != null) ((PagedExpandableCursorAdapter) this.orderAdapter).changeCursor(null);
        	// Group columns map in order onto the header layout's views and child columns onto the
        	// item layout's views, so both arrays of each pair must keep the same length and
        	// order.
        	this.orderAdapter = new PagedExpandableCursorAdapter(headerShowCursor, this,
        			R.layout.simpletextview_salesheaderlist,
        			R.layout.simpletextview_salesitemlist,
        			new String[] { "sOrderNo", "sBPartnerName",
        			"fAmount","_id"},
        			new int[] { R.id.sales_smt_orderNoValue,
        			R.id.sales_smt_CustomerValue,
        			R.id.sales_smt_OrderAmount,
        			R.id.sales_smt_IDTextValue},
        			new String[] { "_id","sProductName",
        			"nProductQty",
        			"fPrice","fAmount"},
        			new int[] { R.id.sales_smt_itemIDTextValue,
        			R.id.sales_smt_ProductNameValue,
        			R.id.sales_smt_QuantityValue,
        			R.id.sales_smt_priceValue,R.id.sales_smt_amountValue},
        			SalesStockDoc.getDatabase(), headerQuery, childrenQuery,
        			childrenQueryArgs, groupCount, headerShowCursor
        			.getColumnIndexOrThrow("sOrderNo"));
        	orderListView.setAdapter(orderAdapter);
        	// Removes the default expand arrow from each group row.
        	orderListView.setGroupIndicator(null);
        	// Expands every group counted above, from 0 to groupCount minus 1, when the preference
        	// asks for details.
        	if (isItemExpanded) {
        		for (int i = 0; i < groupCount; i++) {
        			orderListView.expandGroup(i);
        		}
        	}
        	// The count prefixes the hint, e.g. 12 followed by the search hint string.
        	searchEditText.setHint(groupCount + getString(R.string.sales_orderSearchHint));
        } catch (Exception e) {
        	// Any failure, such as bad SQL, is only printed, and loading stops at the step that
        	// threw.
        	e.printStackTrace();
        }
    }

}
