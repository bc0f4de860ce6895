/*
 * Shows documents of one business type for the current shop in a paged list, grouped by reference
 * number and filtered by a keyword. onCreate copies the intent's BusinessType into a static field,
 * wires the title bar, search box and list listeners, and loads the full list. onResume loads it
 * again. search runs a row query and a count query, then passes the row cursor, the count, and a
 * paged query from DatabaseHelper to SqlPagedCursorAdapter. The listeners in this package read the
 * static businessType and call search, so the field must be set before they run.
 */
package com.ixsalia.incomingofpayment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.listview.ReloadablePageListView;
import com.ixsalia.ui.listview.SqlPagedCursorAdapter;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.umeng.analytics.MobclickAgent;

public class IncomingOfPayment_list extends MainRootActivity {

	/**
	 * Package-visible so that OrderItemClickListener can reach this list's adapter and cursor.
	 */
	ReloadablePageListView orderListView;

	AutoCompleteTextView searchInput;
	private Button backButton, helpButton;
	private String searchKeyword = "", searchHint = "";
	private static long shopId, userId;
	private SqlPagedCursorAdapter listAdapter;
	public DatabaseHelper dbHelper = null;
	/**
	 * Static, so other classes read it as IncomingOfPayment_list.businessType. Each onCreate
	 * overwrites it with the BusinessType extra.
	 */
	static String businessType;

	View.OnClickListener backClickListener = new ReturnClickListener(this);

	View.OnClickListener createClickListener = new CreateClickListener(this);

	View.OnClickListener refreshClickListener = new RefreshClickListener(this);

	TextWatcher searchWatcher = new SearchTextWatcher(this);

	// 加载incomingofpayment列表
	protected final void search(String sName) { 
		MobclickAgent.onEvent(this, "ixsalia_android_receive_click_item_click");
		// The keyword is trimmed, so an all-blank search acts as an empty one. An empty keyword
		// gives the pattern %%, which lets every row that has a reference number through.
		sName = sName.trim();
		String sqlQuery;
		try {
			dbHelper = new DatabaseHelper(this);
			// Rows sharing an sRefNo collapse into one line whose fReceived is their sum. Rows
			// with nDeletionFlag 1 and rows with a blank or null reference are left out.
			sqlQuery =
					" select T_PRODUCTDOC._id as _id,T_BPARTNER.sName as sBPartnerName, "+
					"[T_PRODUCTDOC].[sRefNo] as sRefNo,sum([T_PRODUCTDOC].[fReceived]) as fReceived from T_PRODUCTDOC "
					+"LEFT JOIN T_BPARTNER ON T_PRODUCTDOC.nBPartnerID = T_BPARTNER._id "
					+"where  nProductTransacType = "
					+ businessType + " and T_PRODUCTDOC.nShopID=" + dbHelper.shopId
					+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null "
					+ "or [T_PRODUCTDOC].[nDeletionFlag]<>1) "
					+ " and not (trim(T_PRODUCTDOC.sRefNo)='' or T_PRODUCTDOC.sRefNo is null) "
					+ "and (T_BPARTNER.sName like ?"
					+ "  or T_PRODUCTDOC.sRefNo like ? ) group by sRefNo "
					+ " order by T_PRODUCTDOC.nDateTime desc ";

			// Counts distinct reference numbers under the same filters. That equals the number of
			// grouped rows the first query returns, and it becomes the adapter's total.
			String sqlCount =
					"select count(distinct T_PRODUCTDOC.sRefNo) from T_PRODUCTDOC "
					+"LEFT JOIN T_BPARTNER ON T_PRODUCTDOC.nBPartnerID = T_BPARTNER._id "
					+"where  nProductTransacType = "
							+ businessType + " and T_PRODUCTDOC.nShopID=" + dbHelper.shopId
							+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null "
							+ "or [T_PRODUCTDOC].[nDeletionFlag]<>1) "
							+ " and not (trim(T_PRODUCTDOC.sRefNo)='' or T_PRODUCTDOC.sRefNo is null) "
							+ "and (T_BPARTNER.sName like ?"
							+ "  or T_PRODUCTDOC.sRefNo like ? ) "
							+ "order by T_PRODUCTDOC.nDateTime desc ";

			// One pattern fills both placeholders, so a keyword may match either the partner name
			// or the reference number; keyword 12 becomes %12% in both.
			String likeArg = "%" + sName + "%";
			String[] likeArgs = new String[] { likeArg, likeArg };
			Cursor c = dbHelper.database.rawQuery(sqlQuery, likeArgs);
			Cursor ic = dbHelper.database.rawQuery(sqlCount, likeArgs);
			int count = 0;

			// The count cursor is closed in finally even if reading fails. The row cursor c stays
			// open because the adapter uses it.
			try {
				if (ic.moveToFirst()) {
					count = ic.getInt(0);
				}
			} finally {
				ic.close();
			}
					
			// Both branches bind the same columns and differ only in row layout: 100017 uses
			// simpletextview_17 and any other type uses simpletextview_19.
			if(businessType.equals("100017"))
			{
				// Besides the cursor, the adapter receives the query text and arguments that
				// DatabaseHelper builds for the same keyword and type, plus the total count.
				listAdapter = new SqlPagedCursorAdapter(this,
					R.layout.simpletextview_17,c,new String[] { "sRefNo","sBPartnerName",
							"fReceived","_id"},new int[] {
							R.id.incoming_of_payment_list_sOrderNo,R.id.incoming_of_payment_list_bpartnerName,
							R.id.incoming_of_payment_list_received,
							R.id.incoming_of_payment_list_IDTextValue },
							dbHelper.database,dbHelper.buildOrderListQuery( sName ,businessType), dbHelper.getOrderListArgs(likeArgs, businessType),
							count);
			}
			else{
			listAdapter = new SqlPagedCursorAdapter(this,
					R.layout.simpletextview_19,c,new String[] { "sRefNo","sBPartnerName",
							"fReceived","_id"},new int[] {
						R.id.incoming_of_payment_list_sOrderNo,R.id.incoming_of_payment_list_bpartnerName,
						R.id.incoming_of_payment_list_received,
						R.id.incoming_of_payment_list_IDTextValue },
						dbHelper.database,dbHelper.buildOrderListQuery(sName,businessType), dbHelper.getOrderListArgs(likeArgs, businessType),
						count);
			}
			orderListView.setAdapter(listAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "incoming_of_payment_list");
		// The custom title feature has to be requested before setContentView; the title layout is
		// applied right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.incoming_of_payment_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		searchInput = (AutoCompleteTextView) findViewById(R.id.incoming_of_payment_list_SearchValue);
		orderListView = (ReloadablePageListView) findViewById(R.id.incoming_of_payment_list_lv);
		orderListView.setClickable(true);
		backButton.setOnClickListener(backClickListener);
		helpButton.setOnClickListener(createClickListener);
		orderListView.setOnItemClickListener(itemClickListener);
		searchInput.addTextChangedListener(searchWatcher);

		SharedPreferences sharePreferences = this.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		shopId = Long.parseLong(sharePreferences.getString("shop_id", "1"));
		userId = Long.parseLong(sharePreferences.getString("user_id", "1"));
		helpButton.setText(R.string.order_create);
		
		// The launching intent must carry a BusinessType extra, because the value is read with
		// equals just below.
		this.businessType = getIntent().getExtras().getString("BusinessType");
		if (businessType.equals("100017")) {
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(this.getString(R.string.order_type_incoming_of_payment) + this.getString(R.string.orderlist));
		} else if (businessType.equals("100018")) {
			((TextView) findViewById(R.id.ui_titlebar_txt)).setText(this.getString(R.string.order_type_payment) + this.getString(R.string.orderlist));
		}
		// Because onResume follows onCreate and also calls search, the list is queried twice when
		// the screen first opens.
		search("");
		
		
		setTitleBarViews(this.backButton, R.drawable.ixsalia_201404_return_arrow, this.helpButton, R.drawable.ixsalia_201404_sign);// 设置titlebar按钮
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
		// Each return to the screen reloads the whole list with an empty keyword; any text in
		// searchInput is left unchanged.
		search("");
	}
}
