/*
 * Shows the shop's purchase orders as an expandable list: each group is one order number with its
 * partner and date, and its children are that order's product lines. onCreate wires the title bar,
 * search box, buttons and list listeners, reads the shop, user and order-type settings and the
 * expand preference, then loads with an empty keyword; onResume reloads the same way.
 * loadPurchases builds the count, group and child SQL, publishes the child query and database
 * through static fields of PagedExpandableCursorAdapter, and replaces the list's adapter. The
 * listener objects are built with this activity and carry out the clicks, searches and navigation.
 */
package com.ixsalia.purchases;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.listview.PagedExpandableCursorAdapter;
import com.ixsalia.ui.listview.ReloadableExpandableListView;
import com.umeng.analytics.MobclickAgent;

public class Purchases extends Activity
{

	private Button newButton;
	private Button backButton;
	private Button helpButton;
	private Button listButton;

	AutoCompleteTextView searchInput;
	ReloadableExpandableListView purchaseList;

	/**
	 * Static: set from the order_type setting in onCreate and shared by every instance of the
	 * class.
	 */
	static String orderType;
	private PagedExpandableCursorAdapter adapter;
	private boolean bCollapseGroups;

	/**
	 * Created on the first load and reused afterwards; its shopId and database feed every query
	 * below.
	 */
	public ProductStockDao queryHelper = null;

	private static long shopId;
	private static long userId;
	private String lastKeyword = "";

	View.OnClickListener backClickListener =new FinishClickListener(
			 	 this
			);
	View.OnClickListener helpClickListener =new PurchasesHelpListener(
			 	 this
			 	);
	View.OnClickListener listClickListener=new PurchasesSearchClickListener(
			  this
			);
	TextWatcher searchTextWatcher =new PurchasesSearchTextWatcher(
			  this
			);
	ExpandableListView.OnGroupClickListener groupClickListener=new PurchasesGroupClickListener(
			this
		);
	ExpandableListView.OnChildClickListener childClickListener=new PurchasesChildClickListener(
			this
		);
	View.OnClickListener newClickListener =new PurchasesNewOpenClickListener(
			 	 this
			);
	View.OnClickListener fresh =new PurchasesFinishClickListener(
			  this
			);

	protected final void loadPurchases(String BPartnerName)
	{
		// An empty keyword makes every LIKE '%%' pattern match all rows. Example of the quote
		// doubling: O'Neil becomes O''Neil.
		String sBPartnerName = BPartnerName.trim();
		// single quotes doubled for the SQL literals below
		String escapedName = sBPartnerName.replace("'", "''");

		try
		{
			if (queryHelper == null) queryHelper = new ProductStockDao(this);
			// Counts distinct order numbers among rows with nProductTransacType 100002 in this
			// shop, with nDeletionFlag null or not 1, a non-blank order number, and a partner
			// name, order number or product name containing the keyword. The count is passed to
			// the adapter and bounds how many groups get expanded.
			String memberCountQuery="select " +
					"count(distinct [T_PRODUCTDOC].[sOrderNo])" +
					" from T_PRODUCTDOC LEFT JOIN T_BPARTNER ON T_PRODUCTDOC.nBPartnerID = T_BPARTNER._id " +
					"where " +
					" nProductTransacType = 100002 " +
					"and T_PRODUCTDOC.nShopID="+queryHelper.shopId +" " +
							"and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1)  " +
							"and not (trim(T_PRODUCTDOC.sOrderNo)='' " +
							"or T_PRODUCTDOC.sOrderNo is null) " +
					"and (T_BPARTNER.sName like '%"+escapedName+"%' " +
								" or T_PRODUCTDOC.sOrderNo like '%"+escapedName+"%' " +
								" or T_PRODUCTDOC.sProductName like '%"+escapedName+"%') " +
					" order by T_PRODUCTDOC.nDateTime desc ";
			Cursor memberCountCr = queryHelper.database.rawQuery(memberCountQuery,null);
			int queryResultCount = 0;
			if (memberCountCr.moveToFirst()) {
				queryResultCount = memberCountCr.getInt(0);
			}
			memberCountCr.close();

            // Same filter, one row per order number, newest first. nDateTime is in milliseconds,
            // so dividing by 1000 gives the Unix seconds that SQLite's date() turns into a local
            // YYYY-MM-DD string.
            String groupQuery="select " +
            		"T_PRODUCTDOC._id as _id," +
            		"T_BPARTNER.sName as sBPartnerName, " +
            		"date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime,  " +
                    "[T_PRODUCTDOC].[sOrderNo] as sOrderNo" +
            		" from T_PRODUCTDOC LEFT JOIN T_BPARTNER ON T_PRODUCTDOC.nBPartnerID = T_BPARTNER._id " +
            		"where " +
            		" nProductTransacType = 100002 " +
            		"and T_PRODUCTDOC.nShopID="+queryHelper.shopId +" " +
									"and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1)  " +
									"and not (trim(T_PRODUCTDOC.sOrderNo)='' " +
									"or T_PRODUCTDOC.sOrderNo is null) " +
            		"and (T_BPARTNER.sName like '%"+escapedName+"%' " +
					" or T_PRODUCTDOC.sOrderNo like '%"+escapedName+"%' " +
					" or T_PRODUCTDOC.sProductName like '%"+escapedName+"%') " +
					" group by sOrderNo " +
					" order by T_PRODUCTDOC.nDateTime desc ";
            // Identical to groupQuery apart from limit 1: its cursor holds at most the newest
            // order, is the cursor first given to the adapter, and supplies the sOrderNo column
            // index.
            String groupQueryLimit="select " +
                    "T_PRODUCTDOC._id as _id," +
                    "T_BPARTNER.sName as sBPartnerName, " +
                    "date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime,  " +
                    "[T_PRODUCTDOC].[sOrderNo] as sOrderNo" +
                    " from T_PRODUCTDOC LEFT JOIN T_BPARTNER ON T_PRODUCTDOC.nBPartnerID = T_BPARTNER._id " +
                    "where " +
                    " nProductTransacType = 100002 " +
                    "and T_PRODUCTDOC.nShopID="+queryHelper.shopId +" " +
                    "and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1)  " +
                    "and not (trim(T_PRODUCTDOC.sOrderNo)='' " +
                    "or T_PRODUCTDOC.sOrderNo is null) " +
                    "and (T_BPARTNER.sName like '%"+escapedName+"%' " +
                    " or T_PRODUCTDOC.sOrderNo like '%"+escapedName+"%' " +
                    " or T_PRODUCTDOC.sProductName like '%"+escapedName+"%') " +
                    " group by sOrderNo " +
                    " order by T_PRODUCTDOC.nDateTime desc limit 1";
			Cursor groupQueryCr = queryHelper.database.rawQuery(groupQueryLimit,null);
            // Children are rows of one order whose product name contains the keyword.
            // childLabelQueryArgs fills only the first ?; the sOrderNo placeholder gets no value
            // from that array.
            String childQuery="select _id,sProductName,nProductQty,fPrice "
								+ "from T_PRODUCTDOC "
								+ "where "
								+ " sProductName like ? "
								+ " and sOrderNo = ? "
								+ "and T_PRODUCTDOC.nShopID=" + queryHelper.shopId +" " +
											"and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1)" +
											" order by T_PRODUCTDOC.nDateTime desc ";
            // Bound as a parameter, so the trimmed keyword is used without quote doubling.
            String[] childLabelQueryArgs=new String[] {
								"%"+sBPartnerName+"%"
								};

			// These fields are static, so each load overwrites them for every adapter instance;
			// they are set before the new adapter is built.
			PagedExpandableCursorAdapter.childrenQuery = childQuery;
			PagedExpandableCursorAdapter.childrenQueryArgs = childLabelQueryArgs;
			PagedExpandableCursorAdapter.groupIdColumnIndex = groupQueryCr.getColumnIndexOrThrow("sOrderNo");
			PagedExpandableCursorAdapter.database = queryHelper.database;

			// The list this load replaces closes its cursors now: left to the finalizer, they are read after their windows are freed.
			if (adapter != null) adapter.changeCursor(null);
			adapter = new PagedExpandableCursorAdapter(groupQueryCr,
					this,
					R.layout.simpletextview_purchasesheaderlist,
					R.layout.simpletextview_purchasesitemlist,
					new String[] {"sOrderNo","sBPartnerName" ,"sDateTime", "_id"},
					new int[] {  R.id.purchases_smt_orderNoValue,R.id.purchases_smt_CustomerValue,  R.id.purchases_smt_TimeValue, R.id.purchases_smt_IDTextValue},
					new String[] {"_id","sProductName","nProductQty","fPrice"},// 显示的字段
					new int[] {R.id.purchases_smt_itemIDTextValue,R.id.purchases_smt_ProductNameValue,R.id.purchases_smt_QuantityValue,R.id.purchases_smt_priceValue },
					queryHelper.database,groupQuery,childQuery,childLabelQueryArgs,queryResultCount,groupQueryCr.getColumnIndexOrThrow("sOrderNo"));

			purchaseList.setAdapter(adapter);
			purchaseList.setGroupIndicator(null);
			// When the preference is true (its default), groups 0 to queryResultCount - 1 are
			// expanded; with 3 matching orders, groups 0, 1 and 2 open.
			if(bCollapseGroups){
				for(int i = 0; i < queryResultCount; i++){
					purchaseList.expandGroup(i);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure is only printed; if it happens before setAdapter, the previous list
			// stays on screen.
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "purchase");
		// requestWindowFeature has to come before setContentView; setFeatureInt then installs the
		// custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.purchases);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_purchases);
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);


		searchInput =(AutoCompleteTextView) findViewById(R.id.purchases_ListSearchValue);
		purchaseList  = (ReloadableExpandableListView) findViewById(R.id.purchases_lv);
		purchaseList.setClickable(true);


		listButton = (Button) findViewById(R.id.purchases_ListBtn);
		newButton = (Button) findViewById(R.id.purchases_NewBtn);

		backButton.setOnClickListener(backClickListener);
		helpButton.setOnClickListener(helpClickListener);
		listButton.setOnClickListener(listClickListener);
		purchaseList.setOnGroupClickListener(groupClickListener);
		purchaseList.setOnChildClickListener(childClickListener);
		searchInput.addTextChangedListener(searchTextWatcher);
		newButton.setOnClickListener(newClickListener);

		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Long.parseLong throws NumberFormatException if a stored id is not numeric; a missing id
		// defaults to "1".
		shopId = Long.parseLong(settings.getString("shop_id", "1"));
		userId = Long.parseLong(settings.getString("user_id", "1"));
		orderType = settings.getString("order_type", getString(
				R.string.order_type_sell_out));

		SharedPreferences settingPref = getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
		// Read only here, so later loads keep this value until the activity is created again.
		bCollapseGroups = settingPref.getBoolean("cf_isItemExpandedConf", true);

		
		loadPurchases("");
	}


	@Override
	public void onPause()
	{
		super.onPause();
        MobclickAgent.onPause(this);
	}


	@Override
	public void onResume()
	{
		super.onResume();
        MobclickAgent.onResume(this);
		// onResume also runs right after onCreate, so a fresh start loads twice; each return to
		// the screen reloads with an empty keyword, whatever text is in the search box.
		loadPurchases("");
	}





}
