/*
 * Shows the stock rows of one warehouse in a paged list and narrows them by the text in the search
 * box. onCreate wires the title bar buttons, the search watcher and the row click listener. It
 * also reads the window id and order type from the shared "settings" preferences into static
 * fields, takes the warehouse id from the launching intent and loads the list. onResume reloads
 * the list with the current search text. loadStockList swaps in a new cursor adapter each time and
 * keeps the database helper behind it open until the next swap, or until onDestroy closes both.
 */
package com.ixsalia.stock;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.ixsalia.guide.GuideHelper;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.listview.PagedCursorAdapter;
import com.ixsalia.ui.listview.ReloadablePageListView;
import com.ixsalia.ui.listview.SqlPagedCursorAdapter;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.umeng.analytics.MobclickAgent;

public class Stock extends MainRootActivity
{
	protected long warehouseId;
	protected ReloadablePageListView listView;
	protected Button backButton;
	protected Button helpButton;
	protected AutoCompleteTextView searchView;
	/**
	 * Static, so these three values are shared by every instance and outlive a single activity;
	 * onCreate overwrites windowId and orderType from preferences on each start.
	 */
	protected static boolean searchPending;
	protected static String windowId;
	protected static String orderType;
	protected String searchText;
	/**
	 * Set in onCreate from AppPreferences.isContainZeroStockConf and passed into the count, query
	 * and argument builders in loadStockList.
	 */
	protected boolean multiWarehouse;
	/**
	 * Helper whose database backs the adapter currently shown; it is closed only when
	 * loadStockList replaces it or in onDestroy, because the paged adapter keeps reading from its
	 * database.
	 */
	private DatabaseHelper stockDatabaseHelper;

	public Stock()
	{
		this.searchText = "";
	    this.multiWarehouse = false;
	}
	
	/**
	 * Listeners are created with this activity when the object is constructed and attached to
	 * their views in onCreate.
	 */
	View.OnClickListener backClickListener = new StockBackListener(this);
	View.OnClickListener helpClickListener = new StockCreateClickListener(this);
	TextWatcher searchTextWatcher = new StockSearchWatcher(this);
	AdapterView.OnItemClickListener itemClickListener = new StockItemClickListener(this);
	
	static
	{
		orderType = "";
		windowId = "";
		searchPending = false;
	}
	
	/**
	 * Rebuilds the list for one search text and warehouse. The matching row count is read first
	 * and handed to the adapter as its total, and the same number is put in front of the search
	 * hint, so paging and the hint agree.
	 */
	final void loadStockList(String searchKei, long warehouseId)
	{
	    DatabaseHelper databaseHelper = new DatabaseHelper(this);
	    int queryMode;
	    // Only window id "1206" selects query mode 1; any other id, including the "1200" default
	    // read in onCreate, uses mode 2.
	    if (windowId.equals("1206"))
	    	queryMode = 1;
	    else
	    	queryMode = 2;
	    int i = databaseHelper.getStockCount(searchKei, warehouseId, queryMode, this.multiWarehouse);
	    // The column at each index is shown in the view id at the same index of viewIdsTo, so both
	    // arrays must keep the same length and order.
	    String[] tableColumnFrom = { "sProductName", "sWarehouseName", "nQuantity", "sPriceLabel", "fSalePrice", "_id" };
	    int[] viewIdsTo = { R.id.stock_productTextValue, R.id.stock_warehouseValue, R.id.stock_inventoryTextValue, R.id.po_salePriceLabel, R.id.stock_priceTextValue, R.id.stockIDTextValue };
	    // Both arguments wrap the search text in % wildcards, so "milk" becomes "%milk%" and an
	    // empty search becomes "%%".
	    String[] args = new String[] { "%" + searchKei + "%", "%" + searchKei + "%" };

	    SqlPagedCursorAdapter adapter = new SqlPagedCursorAdapter(this, R.layout.simpletextview_14, null, tableColumnFrom, viewIdsTo, databaseHelper.database, databaseHelper.getStockQuery(warehouseId, queryMode, this.multiWarehouse, false), databaseHelper.getStockArgs(args, warehouseId, queryMode, this.multiWarehouse), i);

	    adapter.notifyDataSetChanged();
	    // The old adapter is read before the new one is set, so its cursor is closed only after
	    // the list has stopped using it.
	    PagedCursorAdapter oldAdapter = (PagedCursorAdapter) this.listView.getAdapter();
	    this.listView.setAdapter(adapter);
	    if (oldAdapter != null)
	    	oldAdapter.getCursor().close();
	    // The previous helper is closed after the swap and the new one is kept, so only the helper
	    // behind the visible adapter stays open.
	    if (this.stockDatabaseHelper != null)
	    	this.stockDatabaseHelper.close();
	    this.stockDatabaseHelper = databaseHelper;
	    ((AutoCompleteTextView) findViewById(R.id.stock_SearchValue)).setHint(String.valueOf(i) + getString(R.string.pl_inventorySearchHint));
	}

	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.stock);
		Window localWindow = getWindow();
		localWindow.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		this.backButton = ((Button)findViewById(R.id.ui_titlebar_back_btn));
		this.helpButton = ((Button)findViewById(R.id.ui_titlebar_help_btn));
		this.searchView = ((AutoCompleteTextView)findViewById(R.id.stock_SearchValue));
		this.listView = ((ReloadablePageListView)findViewById(R.id.stock_lv));
		this.listView.setClickable(true);
		
		this.helpButton.setOnClickListener(this.helpClickListener);
		this.backButton.setOnClickListener(backClickListener);
		this.searchView.addTextChangedListener(this.searchTextWatcher);
		this.listView.setOnItemClickListener(this.itemClickListener);
		
		// When the preferences are missing, the order type falls back to the sell-out string and
		// the window id falls back to "1200".
		SharedPreferences sharePreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		orderType = sharePreferences.getString("order_type", getString(R.string.order_type_sell_out));
		windowId = sharePreferences.getString("sWindowID", "1200");
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_stock_management);
		this.helpButton.setText(R.string.po_newButton);
		AppPreferences preferenceHelper = new AppPreferences(this);
		this.multiWarehouse = preferenceHelper.isContainZeroStockConf();
		Intent localIntent = getIntent();
		Bundle localBundle = localIntent.getExtras();
		// getLong returns 0 when the extra is absent, and an id of 0 skips the warehouse-name
		// lookup and the warning below.
		this.warehouseId = localBundle.getLong("nWarehouseID");
		// The first load uses an empty search; onResume then loads again with whatever the box
		// holds.
		loadStockList("", this.warehouseId);
		String warehourseName = "";
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		if (this.warehouseId > 0L)
	    {
		    Cursor localCursor = databaseHelper.getWarehouse(warehouseId);
			if (localCursor.moveToFirst())
			    warehourseName = localCursor.getString(localCursor.getColumnIndex("sName"));
			localCursor.close();
		    // The warning toast appears at most once: it needs a real warehouse, multiWarehouse
		    // off and the shown flag unset, and the flag is set right after the toast.
		    if ((!this.multiWarehouse) && (!preferenceHelper.isContainZeroStockConfShown()))
		    {
		    	Context localContext = getApplicationContext();
			      String str1 = getString(R.string.stock_warehouse_warning_message1);
			      String str2 = " " + warehourseName + getString(R.string.stock_warehouse_warning_message2);
			      Toast.makeText(localContext, str1 + str2, Toast.LENGTH_SHORT).show();
			      preferenceHelper.markContainZeroStockConfShown();
		    }
	    }
		// This helper serves only the name lookup; the list keeps the separate helper stored by
		// loadStockList.
		databaseHelper.close();
		preferenceHelper.clearCachedPrefs();
		setTitleBarViews(this.backButton, R.drawable.ixsalia_201404_return_arrow, this.helpButton, R.drawable.ixsalia_201404_sign);
		ReloadablePageListView listView = (ReloadablePageListView)findViewById(R.id.stock_lv);
		listView.setClickable(true);
		listView.setOnItemClickListener(this.itemClickListener);
	}

	@Override
	public void onDestroy()
    {
	    // Closes the cursor of whatever adapter the list holds at this point, then the helper
	    // stored by the last loadStockList call.
	    super.onDestroy();
	    ((PagedCursorAdapter)((ReloadablePageListView)findViewById(R.id.stock_lv)).getAdapter()).getCursor().close();
	    if (this.stockDatabaseHelper != null)
	    	this.stockDatabaseHelper.close();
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
	    // Each resume rebuilds the list with the current search text, so the rows match the
	    // search box.
	    loadStockList(this.searchView.getText().toString().trim(), this.warehouseId);
	    this.listView.setTag("ixsalia_stock_listview");
		GuideHelper.showBadgeForView(this, R.id.stock_lv);
    }
}
