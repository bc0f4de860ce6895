/*
 * Shows a paged list of product document rows for a date range, optionally narrowed by product,
 * business partner and transaction type, with summed amount and quantity beneath. queryOrders
 * turns the filters into SQL and counts the matches. It gives a SqlPagedCursorAdapter that count
 * and a getOrderQuery query to load pages from, and computes totals by walking that query's
 * result. Filters come from the launching Intent when its isout flag is set, or from the result of
 * request code 0; otherwise the range runs from -1 to now. The dates and needsRefresh are static,
 * so they outlive a single instance and let outside code ask for a requery on the next resume.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.ui.listview.ReloadablePageListView;
import com.ixsalia.ui.listview.SqlPagedCursorAdapter;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.CommonUtil2;

import java.text.DecimalFormat;
import java.util.Calendar;

public class orderList extends Activity 
{
	
	private Calendar toCal = Calendar.getInstance();
	private static long defaultFromDate = 0;
	private static long defaultToDate = 0;
	/**
	 * Static, so a chosen range carries into later instances. Both are epoch milliseconds, as the
	 * SQL's division by 1000 for unixepoch shows.
	 */
	private static long fromDate = 0;
	private static long toDate = 0;
	private static int dateSource = 0;
	private static int pageIndex = 1;
	private ReloadablePageListView listView;		
	private SqlPagedCursorAdapter adapter;
	/**
	 * Set through markRefreshNeeded; onResume requeries whenever it is true.
	 */
	private static boolean needsRefresh = false;
	private long productID = 0;
	private long bpartnerID = 0;
	private String mult_prodtype = "";
	
	public static void markRefreshNeeded() {
		needsRefresh = true;
	}
					
	AdapterView.OnItemClickListener itemClickListener = new OrderListItemClick(this);
	
	public Button backButton;
	public Button helpButton;
	public TextView totalAmountView;
	public TextView totalQtyView;
			
	/**
	 * Rebuilds the adapter and totals from the current filter fields, opening a new DatabaseHelper
	 * on each call.
	 */
	private void queryOrders() 
	{				 				
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		
		// Rows are limited to the current shop, the language-matched label, the date range,
		// deletion flags other than 170001 and 1, and transaction types outside the four excluded
		// values.
		String sql = "SELECT [T_PRODUCTDOC].[_id],date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime, [T_STRING].[sFieldName] as sProductTransacType, [T_PRODUCTDOC].[sProductName], [T_PRODUCTDOC].[sOrderNo],[T_PRODUCTDOC].[nProductTransacType],[T_PRODUCTDOC].[nProductQty], round([T_PRODUCTDOC].[fPrice], "
				+ databaseHelper.decimalPlaces + ") as fPrice , round([T_PRODUCTDOC].[fAmount], " + databaseHelper.decimalPlaces
				+ ") as fAmount , round([T_PRODUCTDOC].[fStockAmount], " + databaseHelper.decimalPlaces
				+ ") as fStockAmount FROM [T_PRODUCTDOC] INNER JOIN [T_STRING] ON [T_STRING].[_id] = [T_PRODUCTDOC].[nProductTransacType] and [T_STRING].[sText] like '"
				+ databaseHelper.language + "' where [T_PRODUCTDOC].[nDateTime] between " + orderList.fromDate + " and " + orderList.toDate
				+ "  and [T_PRODUCTDOC].[nShopID]=" + databaseHelper.shopId
				+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null or ([T_PRODUCTDOC].[nDeletionFlag]<> 170001 and [T_PRODUCTDOC].[nDeletionFlag]<>1)) and ([T_PRODUCTDOC].[nProductTransacType]<>100017 and [T_PRODUCTDOC].[nProductTransacType]<>100018 and [T_PRODUCTDOC].[nProductTransacType]<>100025 and [T_PRODUCTDOC].[nProductTransacType]<>100026 ) ";
		if (productID != 0)
		{
			sql += "and nProductID =" + productID + " ";
		}
		if (bpartnerID != 0)
		{
			sql += "and nBPartnerID =" + bpartnerID + " ";
		}
		if (!mult_prodtype.equals(""))
		{
			// Four codes also match the next code up; "100013" matches types 100013 and 100014.
			// Any other code matches only itself.
			if (mult_prodtype.equals("100004"))
			{
				sql += "and ([T_PRODUCTDOC].[nProductTransacType]=100004 or [T_PRODUCTDOC].[nProductTransacType]=100005) ";
			}
			else if (mult_prodtype.equals("100013"))
			{
				sql += "and ([T_PRODUCTDOC].[nProductTransacType]=100013 or [T_PRODUCTDOC].[nProductTransacType]=100014) ";
			}
			else if (mult_prodtype.equals("100021"))
			{
				sql += "and ([T_PRODUCTDOC].[nProductTransacType]=100021 or [T_PRODUCTDOC].[nProductTransacType]=100022) ";
			}
			else if (mult_prodtype.equals("100023"))
			{
				sql += "and ([T_PRODUCTDOC].[nProductTransacType]=100023 or [T_PRODUCTDOC].[nProductTransacType]=100024) ";
			}
			else
			{
				sql += "and [T_PRODUCTDOC].[nProductTransacType]=" + mult_prodtype + " ";
			}
		}
		// limit 0：初始游标为空结果集
		sql += "order by sDateTime desc limit 0;";
	    Cursor cursor = databaseHelper.db.rawQuery(sql, null);
	    
		// Same joins and filters as sql, minus ordering and limit, so the count covers every
		// match; the two filter blocks must change together.
		String countSql = "SELECT count(*) as nCount FROM [T_PRODUCTDOC] INNER JOIN [T_STRING] ON [T_STRING].[_id] = [T_PRODUCTDOC].[nProductTransacType] and [T_STRING].[sText] like '"
				+ databaseHelper.language + "' where [T_PRODUCTDOC].[nDateTime] between " + orderList.fromDate + " and " + orderList.toDate
				+ "  and [T_PRODUCTDOC].[nShopID]=" + databaseHelper.shopId
				+ " and ([T_PRODUCTDOC].[nDeletionFlag] is null or ([T_PRODUCTDOC].[nDeletionFlag]<> 170001 and [T_PRODUCTDOC].[nDeletionFlag]<>1)) and ([T_PRODUCTDOC].[nProductTransacType]<>100017 and [T_PRODUCTDOC].[nProductTransacType]<>100018 and [T_PRODUCTDOC].[nProductTransacType]<>100025 and [T_PRODUCTDOC].[nProductTransacType]<>100026 )  ";
		if (productID != 0)
		{
			countSql += "and nProductID =" + productID + " ";
		}
		if (bpartnerID != 0)
		{
			countSql += "and nBPartnerID =" + bpartnerID + " ";
		}
		if (!mult_prodtype.equals(""))
		{
			if (mult_prodtype.equals("100004"))
			{
				countSql += "and ([T_PRODUCTDOC].[nProductTransacType]=100004 or [T_PRODUCTDOC].[nProductTransacType]=100005) ";
			}
			else if (mult_prodtype.equals("100013"))
			{
				countSql += "and ([T_PRODUCTDOC].[nProductTransacType]=100013 or [T_PRODUCTDOC].[nProductTransacType]=100014) ";
			}
			else if (mult_prodtype.equals("100021"))
			{
				countSql += "and ([T_PRODUCTDOC].[nProductTransacType]=100021 or [T_PRODUCTDOC].[nProductTransacType]=100022) ";
			}
			else if (mult_prodtype.equals("100023"))
			{
				countSql += "and ([T_PRODUCTDOC].[nProductTransacType]=100023 or [T_PRODUCTDOC].[nProductTransacType]=100024) ";
			}
			else
			{
				countSql += "and [T_PRODUCTDOC].[nProductTransacType]=" + mult_prodtype + " ";
			}
		}
		countSql += " ";
		Cursor countCursor = databaseHelper.db.rawQuery(countSql, null);
	    // A cursor with no row counts as 0.
	    int cursorCount = countCursor.moveToNext() ? countCursor.getInt(0) : 0;
		countCursor.close();
		// The old adapter is kept so its cursor is closed only after the list holds the new one.
		SqlPagedCursorAdapter oldAdapter = this.adapter;
	    
		//将查询来的数据给adapter 
		this.adapter = new SqlPagedCursorAdapter(this, 
				R.layout.order_list_data,
				cursor, 
				new String[] {"sDateTime","sProductTransacType", "sProductName",	"nProductQty" , "fAmount","fPrice"},
				new int[] {R.id.ol_sDateTime,R.id.ol_sProductTransacType,R.id.ol_sProductName, R.id.ol_nProductQty,R.id.ol_fAmount,R.id.ol_cost},
				databaseHelper.db,
				databaseHelper.getOrderQuery(orderList.fromDate, orderList.toDate, productID, bpartnerID, mult_prodtype),
				cursorCount);
		// 设予给list视图
		listView = (ReloadablePageListView)findViewById(R.id.ol_lv);
		listView.setAdapter(this.adapter);
		if (oldAdapter != null && oldAdapter.getCursor() != null)
			oldAdapter.getCursor().close();
		
		// Totals come from a separate run of getOrderQuery over its whole result, independent of
		// how many pages the list has loaded.
		Cursor cursor1 = databaseHelper.db.rawQuery(databaseHelper.getOrderQuery(orderList.fromDate, orderList.toDate, productID, bpartnerID, mult_prodtype), null);
		double totalamount = 0.00;
		double totalqty = 0.00;
		if (cursor1.moveToFirst()) 
		{
			
			// Steps getCount rows from the first. Rows (10.5, 2) and (4.5, 1) give an amount of
			// 15.0 and a quantity of 3.0.
			for(int i = 0; i < cursor1.getCount(); i++) 
			{
				totalamount += cursor1.getDouble(cursor1.getColumnIndex("fAmount"));
				
				totalqty += cursor1.getDouble(cursor1.getColumnIndex("nProductQty"));
				
				cursor1.moveToNext();				
			}			
		}
		cursor1.close();
		
		String c =CommonUtil2.formatNumber(this, totalamount, true);
		String  tc= CommonUtil2.formatNumber(this, totalqty, true);
		DecimalFormat df = new DecimalFormat("0.00");		
		totalAmountView.setText(c);
		totalQtyView.setText(tc);
	}
	
	@Override
	protected void onActivityResult(int requestCode, 
			int resultCode, 
			Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 carries the filter result; a cancel leaves the filters and list
		// untouched.
		if(requestCode == 0) 
		{
			switch(resultCode)
			{
				case RESULT_OK:
				
					Bundle bundle = data.getExtras(); 
					// Writing through this still sets the static fields, so the new range also
					// applies to later instances.
					this.fromDate = bundle.getLong("nFromDate");
					this.toDate = bundle.getLong("nToDate");
					bundle.getInt("nDateSource");
					
					this.productID = bundle.getLong("nProductID");
					this.bpartnerID = bundle.getLong("nbPartnerID");
					this.mult_prodtype = bundle.getString("sProductTransacType");
					
	    			queryOrders();	    			

					break;
				case RESULT_CANCELED:
					
					break;
				default:
			}	
		}	
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The custom title feature must be requested before setContentView and set after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.order_list);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
        
        backButton = (Button)findViewById(R.id.ui_titlebar_back_btn);
        helpButton = (Button)findViewById(R.id.ui_titlebar_help_btn);
        totalAmountView = (TextView)findViewById(R.id.ol_TotalAmountValue);
		totalQtyView = (TextView)findViewById(R.id.ol_TotalQtyValue);
         
        listView = (ReloadablePageListView)this.findViewById(R.id.ol_lv);
        listView.setClickable(true);
        
       
        backButton.setFocusable(true);
        backButton.setFocusableInTouchMode(true);
        backButton.requestFocus();
        backButton.setOnClickListener
        (
        	this.backClickListener
        );
        
        helpButton.setOnClickListener
        (
        	this.helpClickListener
        );
        
        listView.setOnItemClickListener
        (
	        this.itemClickListener  
        );

        Bundle b = this.getIntent().getExtras();
        // With isout set, the caller's filters are applied as given. Otherwise the screen sets its
        // own title and query button and lists from -1 up to now.
        if (b != null&&b.getBoolean("isout"))
        {
        	this.fromDate = b.getLong("nFromDate");
			this.toDate = b.getLong("nToDate");
			b.getInt("nDateSource");
			
			this.productID = b.getLong("nProductID");
			this.bpartnerID = b.getLong("nbPartnerID");
			this.mult_prodtype = b.getString("sProductTransacType");
			queryOrders();
        }
        else
        {
        	//查询按钮
        	helpButton.setText(R.string.statistics_query_string);
        	TextView txt = (TextView)findViewById(R.id.ui_titlebar_txt);
        	txt.setText(getString(R.string.order_type_order_list));	       
        	
        	// A from value of -1 with to as the current time makes BETWEEN admit every nDateTime
        	// from -1 up to now, in milliseconds.
        	this.toDate = System.currentTimeMillis();
    		this.fromDate = -1;
    		queryOrders();
        }
	}
	
	/**
	 * Field initialisers run during construction, before onCreate, so these listeners already
	 * exist when onCreate attaches them.
	 */
	View.OnClickListener backClickListener = new OrderListBackClick(this);
	
	View.OnClickListener helpClickListener = new OrderListFilterClick(this);

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Closes the current adapter's cursor; each earlier one was closed by queryOrders when its
		// adapter was replaced.
		if (this.adapter != null) {
			Cursor cursor = this.adapter.getCursor(); 
			if (cursor != null)
				cursor.close();
		}
		
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Paired with MobclickAgent.onResume so the analytics session matches the screen's visible
		// time.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Requeries after other code called markRefreshNeeded, then looks up the list again and
		// gives it the current adapter.
		if (needsRefresh) {
			this.queryOrders();
			
			listView = (ReloadablePageListView)this.findViewById(R.id.ol_lv);
			listView.setAdapter(adapter);
		}
	}	
}
