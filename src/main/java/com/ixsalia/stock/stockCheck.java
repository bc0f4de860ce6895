/*
 * Lists stock-gain and stock-loss documents for the current shop, newest first. onCreate wires the
 * title bar, the search box and list clicks to listener objects. Each onResume reruns search with
 * the trimmed search text and docKey. search first counts the matching rows, then gives the paged
 * adapter the full select and that total. The adapter's DatabaseHelper stays open in searchHelper
 * until the next search or onDestroy replaces or closes it.
 */
package com.ixsalia.stock;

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
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.SqlPagedCursorAdapter;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 盘点记录：盘盈（100004）、盘亏（100005）单据，按产品名称搜索；新建打开 stockCheck_details。
 */
public class stockCheck extends MainRootActivity
{
	protected Button backButton;
	protected Button helpButton;
	protected PageListView listView;
	/** 单号；非空时只列出该单的行 */
	protected String docKey = "";

	View.OnClickListener returnClickListener = new StockCheckReturnClickListener(this);
	View.OnClickListener createClickListener = new StockCheckCreateClickListener(this);
	TextWatcher searchWatcher = new StockCheckSearchWatcher(this);
	AdapterView.OnItemClickListener itemClickListener = new StockCheckItemClickListener(this);
	/** 当前列表适配器所用的数据库连接 */
	private DatabaseHelper searchHelper;

	/** 按名称、日期（毫秒，空为不限）和单号列出盘点单据 */
	final void search(String name, String dateFrom, String dateTo, String orderNo)
	{
		// The adapter receives this helper's database, so the helper is not closed here; it is
		// kept in searchHelper.
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		String where = " from T_PRODUCTDOC left join T_WAREHOUSE on T_WAREHOUSE._id=T_PRODUCTDOC.nWarehouseID"
				+ " where T_PRODUCTDOC.nShopID=? and T_PRODUCTDOC.nProductTransacType in (100004,100005)"
				+ " and (T_PRODUCTDOC.nDeletionFlag is null or T_PRODUCTDOC.nDeletionFlag<>1) and T_PRODUCTDOC.sProductName like ?";
		ArrayList<String> args = new ArrayList<String>();
		args.add(String.valueOf(databaseHelper.shopId));
		// The name becomes a substring pattern. An empty name gives "%%", which matches every
		// non-null sProductName.
		args.add("%" + name + "%");
		// The date range applies only when both bounds are non-empty; a single bound is ignored.
		// orderNo must not be null, since equals is called on it.
		if (!dateFrom.equals("") && !dateTo.equals(""))
		{
			where += " and T_PRODUCTDOC.nDateTime between ? and ?";
			args.add(dateFrom);
			args.add(dateTo);
		}
		if (!orderNo.equals(""))
		{
			where += " and T_PRODUCTDOC.sOrderNo=?";
			args.add(orderNo);
		}
		// The count query and the paged select share the same where clause, so one argument array
		// serves both.
		String[] argArray = args.toArray(new String[args.size()]);
		android.database.Cursor countCursor = databaseHelper.database.rawQuery("select count(*)" + where, argArray);
		int count = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;
		countCursor.close();
		// The type label comes from string resources: 100004 shows the add label, and anything
		// else (only 100005 gets past the where) shows the reduce label. nDateTime is in
		// milliseconds, so it is divided by 1000 before 'unixepoch' and then formatted as a local
		// date.
		String sql = "select T_PRODUCTDOC._id as _id, T_PRODUCTDOC.sProductName as sProductName, T_PRODUCTDOC.nProductQty as nProductQty,"
				+ " case T_PRODUCTDOC.nProductTransacType when 100004 then '" + getString(R.string.order_type_stock_add) + "' else '"
				+ getString(R.string.order_type_stock_reduce) + "' end as sProductTransacType, T_WAREHOUSE.sName as sWarehouseName,"
				+ " strftime('%Y-%m-%d', T_PRODUCTDOC.nDateTime/1000, 'unixepoch', 'localtime') as sDateTime" + where
				+ " order by T_PRODUCTDOC.nDateTime desc";
		// from and to pair by position; for example, sProductName fills sc_item_product.
		String[] from = { "sProductName", "sProductTransacType", "nProductQty", "sWarehouseName", "sDateTime" };
		int[] to = { R.id.sc_item_product, R.id.sc_item_type, R.id.sc_item_qty, R.id.sc_item_warehouse, R.id.sc_item_date };
		SqlPagedCursorAdapter adapter = new SqlPagedCursorAdapter(this, R.layout.stock_check_item, null, from, to,
				databaseHelper.database, sql, argArray, count);
		this.listView.setAdapter(adapter);
		// The previous helper is closed only after the new adapter has replaced the old one on the
		// list view.
		if (this.searchHelper != null)
		{
			this.searchHelper.close();
		}
		this.searchHelper = databaseHelper;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.stock_check);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		this.backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		this.helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.sc_title);
		this.helpButton.setText(R.string.po_newButton);
		this.listView = (PageListView) findViewById(R.id.sc_lv);
		this.backButton.setOnClickListener(this.returnClickListener);
		this.helpButton.setOnClickListener(this.createClickListener);
		((AutoCompleteTextView) findViewById(R.id.sc_inventorySearchValue)).addTextChangedListener(this.searchWatcher);
		this.listView.setOnItemClickListener(this.itemClickListener);
		setTitleBarViews(this.backButton, R.drawable.ixsalia_201404_return_arrow, this.helpButton, R.drawable.ixsalia_201404_sign);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so the list refreshes after returning from the details screen. The
		// empty dates mean no date filter.
		search(((AutoCompleteTextView) findViewById(R.id.sc_inventorySearchValue)).getText().toString().trim(), "", "", this.docKey);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy()
	{
		// Closes the helper still held by the last adapter.
		if (this.searchHelper != null)
		{
			this.searchHelper.close();
			this.searchHelper = null;
		}
		super.onDestroy();
	}
}
