/*
 * Screen for recording a stock movement, either selling out or, depending on the stored order
 * type, buying in. It has four tabs: an inventory list, a transaction history, barcode scanning
 * and manual entry. onCreate reads the settings, wires every button, field and list listener, and
 * loads the inventory. After that, the tabs and the search box refill one shared paged list
 * through loadInventory or loadTransactions, and each of these hands the old cursor and database
 * helper to swapListData for closing. Tapping an inventory row fills the manual-entry fields,
 * where three watchers keep amount, unit price and total consistent, while partner, warehouse and
 * barcode choices come back through onActivityResult keyed by request code.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.warehouse.Warehouse;
import com.ixsalia.ui.listview.PagedCursorAdapter;

import java.util.Calendar;

public class sellOut extends Activity {
    /**
     * Date chosen for the order; it starts at the time onCreate runs and only the date picker
     * changes it.
     */
    Calendar calendar;
    Button dateButton;
    private Button partnerButton;
    Button warehouseButton;
    EditText contactMobileValue;
    EditText contactNameValue;
    /**
     * Set from the partner picker's result; stays 0 until a partner is chosen.
     */
    long partnerId;
    /**
     * Stays 0 until a warehouse is picked or a default is filled in; the submit handler treats 0
     * as no warehouse chosen.
     */
    long warehouseId;
    /**
     * Set once in onCreate to the moment the screen opened.
     */
    long openedAtMillis;
    
    /**
     * Static, so every instance of this screen and of its subclass shares these values; each
     * onCreate overwrites them from the settings file, defaulting to "1".
     */
    static String shopId;
    static String userId;
    
    //商品入库还是出库，订单类型
    static String orderType;
	/**
	 * Passed as the quantity-sign argument of loadTransactions, where 1 selects rows with a
	 * positive quantity.
	 */
	protected int currentTabMode = 1; 
	
	
	/**
	 * Passed to loadTransactions as the nProductTransacType value that rows must match.
	 */
	protected long productTypeIdBase = 100001;
	protected long serviceTypeId = 100002;
	protected long sellDefaultTypeId = 1;
	/**
	 * Holds the id of the last inventory row tapped, which is then used to look up that product's
	 * unit.
	 */
	protected long noSelectionId = -1;
    
    /**
     * Loaded in onCreate from the app preferences; being static, the last loaded value is shared
     * by all instances.
     */
    private static boolean paidByDefault = true;
    private static int defaultPaymentWay = 1;
    
    static String lastSearchText = "" ;
    static String lastBarcode = "" ;
    static String lastProductName = "" ;
    static String lastPartnerName = "" ;
	private String searchKeyword = "";//用于关键词搜索
	
    protected static int stateIdle = 0;
    protected static int stateActive = 1;

    /**
     * The adapter, helper and cursor currently shown in the list; the helper and cursor are owned
     * here and closed only by swapListData.
     */
    private PagedCursorAdapter pagedAdapter;
    private DatabaseHelper listHelper;
    private Cursor listCursor;

	/**
	 * Closes the previously shown cursor and its helper, then keeps the new pair. Callers set the
	 * new adapter first, so the cursor closed here is no longer attached to the list. Passing two
	 * nulls just releases the current pair, as onDestroy does.
	 */
	private void swapListData(DatabaseHelper helper, Cursor cursor) {
		if(listCursor != null) listCursor.close();
		if(listHelper != null) listHelper.close();
		listHelper = helper;
		listCursor = cursor;
	}


	// 选择仓库
	View.OnClickListener warehouseClickListener = new
			
	View.OnClickListener()	{
		@Override
		public void onClick(View v) {
			// Request code 2 is answered in onActivityResult, which stores the returned warehouse
			// id and shows its name.
			Intent intent1 = new Intent(sellOut.this, Warehouse.class);
			startActivityForResult(intent1, 2);
		}
		};
			
	// 选择业务伙伴
	View.OnClickListener partnerClickListener = new
			
			View.OnClickListener()	{
		@Override
		public void onClick(View v) {
			// Request code 1 brings back a partner id; onActivityResult then fills in the
			// partner's name and contact details.
			Intent intent1 = new Intent(sellOut.this, BusinessPartner.class);
			startActivityForResult(intent1, 1);
		}
		}; 
		
        public View.OnClickListener publicClickListener = new View.OnClickListener() {
	     @Override
	    public void onClick(View v) {
	    	 // Request code 0 starts the scanner; onActivityResult then reads the scanned barcode
	    	 // from the settings preferences, not from the result intent.
	    	 Intent intent = new Intent(sellOut.this, CaptureActivity.class);
	    	 startActivityForResult(intent, 0);
	  }
	    	 };
	     	
	     	// 返回按钮，关闭当前页面
	     			View.OnClickListener backClickListener = new View.OnClickListener() {
	     		        public void onClick(View v) {
	     		           finish(); 
	     		        }
	     		};
	     		
	     	// 帮助按钮
	     		View.OnClickListener helpClickListener = new View.OnClickListener() {
	     		    public void onClick(View v) {
	     		    	Intent intent = new Intent();
	     		    	intent.setClass(sellOut.this, HelpDisplay.class);
	     	   		 	startActivity(intent);
	     		    }
	     		    };
	
	
    //库存产品列表响应事件    		
 	AdapterView.OnItemClickListener inventoryItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's id sits in a view of the inventory row layout; a row whose layout has
				// no such view is ignored.
				TextView itemIDTextValue = (TextView)view.findViewById(R.id.itemIDTextValue);
				if(itemIDTextValue == null) return;
				selectTab(R.id.s_manualBtn);
				
				// Parses the id text shown in the row; a non-numeric value would throw
				// NumberFormatException here.
				noSelectionId = Long.parseLong(itemIDTextValue.getText().toString());
				showProductUnit(noSelectionId);
				
				TextView priceTextValue = (TextView)view.findViewById(R.id.priceTextValue);
				EditText unitPriceValue = (EditText)findViewById(R.id.s_unitPriceValue);
				// Copies the listed price (sale or buy price, whichever loadInventory chose) into
				// the unit-price field.
				unitPriceValue.setText(priceTextValue.getText().toString());
				
				TextView productTextValue = (TextView)view.findViewById(R.id.productTextValue);
				EditText productValue = (EditText)findViewById(R.id.s_productValue);
				productValue.setText(productTextValue.getText().toString());

				EditText amountValue = (EditText)findViewById(R.id.s_amountValue);
				// Presets the amount to 1 and selects it so typing replaces it. Focus is requested
				// after setText, so the total is recalculated only if the amount field already had
				// focus.
				amountValue.setText("1");
				amountValue.selectAll();
				amountValue.requestFocus();
			}
		};    	 
       

    //数量，单价，总价(通过计算得到单价，总价或数量）
    TextWatcher amountTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each watcher acts only while its own field has focus, so a value it writes into
			// another field does not set off that field's watcher and loop back.
			if(!((EditText)findViewById(R.id.s_amountValue)).hasFocus()) return;
			try {
				// Example: amount 3 and unit price 2.5 give a total of 7.5. An empty or partial
				// entry such as "-" or "." fails to parse and leaves the total unchanged.
				double amount = Double.parseDouble(s.toString());
				double unitPrice = Double.parseDouble(((EditText)findViewById(R.id.s_unitPriceValue)).getText().toString());
				((EditText)findViewById(R.id.s_totalPriceValue)).setText(String.valueOf(amount * unitPrice));
			} catch (NumberFormatException e) {
				// 输入不完整时不计算
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	    TextWatcher unitPriceTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Same rule as the amount watcher: total = amount × unit price, using the amount
			// already entered.
			if(!((EditText)findViewById(R.id.s_unitPriceValue)).hasFocus()) return;
			try {
				double unitPrice = Double.parseDouble(s.toString());
				double amount = Double.parseDouble(((EditText)findViewById(R.id.s_amountValue)).getText().toString());
				((EditText)findViewById(R.id.s_totalPriceValue)).setText(String.valueOf(amount * unitPrice));
			} catch (NumberFormatException e) {
				// 输入不完整时不计算
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	    TextWatcher totalPriceTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!((EditText)findViewById(R.id.s_totalPriceValue)).hasFocus()) return;
			try {
				double totalPrice = Double.parseDouble(s.toString());
				double amount = Double.parseDouble(((EditText)findViewById(R.id.s_amountValue)).getText().toString());
				// A zero amount skips the division, so the unit price keeps its old value; for
				// example, total 10 with amount 4 gives a unit price of 2.5.
				if(amount != 0) {
					((EditText)findViewById(R.id.s_unitPriceValue)).setText(String.valueOf(totalPrice / amount));
				}
			} catch (NumberFormatException e) {
				// 输入不完整时不计算
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};

	//为库存搜索事件侦听器
	TextWatcher searchTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 查询数据库并更新Listview
				EditText inventorySearchValueET = (EditText)findViewById(R.id.inventorySearchValue);
				// Kept in a field so the tab buttons and submit reuse the same keyword. Every
				// keystroke reloads the inventory list, whichever tab is showing.
				searchKeyword = inventorySearchValueET.getText().toString();
				loadInventory(searchKeyword);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		};
		
		
		TextWatcher barcodeTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 条码输入模块
				EditText barcodeValueET = (EditText)findViewById(R.id.s_barcodeValue);
				EditText productValue = (EditText)findViewById(R.id.s_productValue);
			
				String s_barcode  = barcodeValueET.getText().toString();
				
				// Runs a barcode lookup on every change and uses only the first matching product's
				// name; with no match, the product field keeps its current text.
				DatabaseHelper helper = new DatabaseHelper(sellOut.this);
				Cursor cursor = helper.queryByBarcode(s_barcode);
				if(cursor!=null && cursor.getCount()>0) {
					cursor.moveToFirst();
					productValue.setText(cursor.getString(cursor.getColumnIndex("sProductName")));
				}
				// The cursor and helper are closed on every path, including when no row was found.
				if(cursor!=null) cursor.close();
				helper.close();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		}; 


	View.OnClickListener transactionListClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectTab(R.id.s_transactionListBtn);
			// Lists rows of type productTypeIdBase whose quantity sign matches currentTabMode,
			// filtered by the last search keyword.
			loadTransactions(searchKeyword, productTypeIdBase, currentTabMode);
		}
	};
	

	
	View.OnClickListener inventoryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectTab(R.id.s_inventoryBtn);
			loadInventory(searchKeyword);
		}
	};
	
	View.OnClickListener scanClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectTab(R.id.s_scanBtn);
			Intent intent = new Intent(sellOut.this, CaptureActivity.class);
			// Same scanner request as publicClickListener; the result arrives with request code 0.
			startActivityForResult(intent, 0);
		}
	};
	
	View.OnClickListener manualClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectTab(R.id.s_manualBtn);
			
			EditText amountValue = (EditText)findViewById(R.id.s_amountValue);
			// Presets the amount to 1 and selects it, as an inventory row tap does.
			amountValue.setText("1");
			amountValue.selectAll();
			amountValue.requestFocus();
		}
	};
	
	// 提交按钮事件
	View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Proceeds only when the database reports warehouse stock as initialized; otherwise
			// the click does nothing.
			if(checkState()) {
				if(warehouseId == 0) {
					// A warehouseId of 0 means none was picked, so a default matching the order
					// type is filled in first.
					selectDefaultWarehouse();
				}
				selectTab(R.id.s_transactionListBtn);
				loadTransactions(searchKeyword, productTypeIdBase, currentTabMode);
			}
		}
	};
	
	// 这里通过传递三个变量就可以打通交易记录的显示：类型ID（nTransacType），类型标志（收入或是支出），以及键盘关键字。
	// 根据给定类型载入商品流水交易记录
	protected final void loadTransactions(String searchText, long transactionTypeId, long transactionType) {
		// transactionType chooses the quantity sign: 1 keeps rows with positive nProductQty and -1
		// keeps rows with negative. The shop id is concatenated into the SQL, while the search
		// text is bound through the two ? placeholders.
		DatabaseHelper helper = new DatabaseHelper(sellOut.this);
		String orderString ="";
		String[] selectionArgs = null;
		// Wrapping the text in % gives a substring match on product name or order number; an empty
		// search gives "%%", which matches any non-null value.
		String likeText = "%" + searchText + "%";
		if(transactionType==1) {
	     // nDateTime holds milliseconds, so it is divided by 1000 before date() turns it into a
	     // local calendar date. Rows flagged deleted (nDeletionFlag = 1) are left out, and the
	     // newest rows come first.
	     orderString = "select _id,sProductName,nProductQty,fPrice,date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime from T_PRODUCTDOC where T_PRODUCTDOC.nShopID="+helper.shopId+" and nProductTransacType="+transactionTypeId+" and nProductQty>0 " +
		 		" and (sProductName like ? " +
		 		" or sOrderNo like ?) " +
		 		" and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) " +
		 		"order by T_PRODUCTDOC.nDateTime desc ";
	     selectionArgs = new String[]{likeText, likeText};
		} else if(transactionType==-1) {
		     orderString = "select _id,sProductName,nProductQty,fPrice,date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime from T_PRODUCTDOC where T_PRODUCTDOC.nShopID="+helper.shopId+" and nProductTransacType="+transactionTypeId+" and nProductQty<0 " +
			 		" and (sProductName like ? " +
			 		" or sOrderNo like ?) " +
			 		" and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) " +
			 		"order by T_PRODUCTDOC.nDateTime desc ";
		     selectionArgs = new String[]{likeText, likeText};
		} else if(transactionType==-1) {
		     orderString = "select _id,sProductName,nProductQty,fPrice,date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime from T_PRODUCTDOC where T_PRODUCTDOC.nShopID="+helper.shopId+" and nProductTransacType="+transactionTypeId +
				 		" and (sProductName like ? " +
				 		" or sOrderNo like ?) " +
				 		" and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) " +
				 		"order by T_PRODUCTDOC.nDateTime desc ";
		     selectionArgs = new String[]{likeText, likeText};
		}
		

		Cursor transactionsCursor = helper.database.rawQuery(orderString, selectionArgs);

		// Maps the five selected columns, in order, onto the views of the transaction row layout.
		String[] from = new String[]{"_id", "sProductName", "nProductQty", "fPrice","sDateTime"};
		int[] to = new int[]{R.id.sellout_itemIDTextValue, R.id.sellout_ProductNameValue, R.id.sellout_QuantityValue, R.id.sellout_priceValue,R.id.sellout_date};
		pagedAdapter = new PagedCursorAdapter(sellOut.this, R.layout.simpletextview_10, transactionsCursor, from, to);

		PageListView inventoryLV = (PageListView)findViewById(R.id.s_inventory_lv);
		// The new adapter is attached before swapListData closes the previous cursor.
		inventoryLV.setAdapter(pagedAdapter);
		swapListData(helper, transactionsCursor);
		
		// Copies every product name into an array for the search box's autocomplete; with no rows
		// the array is empty and the loop does not run.
		String[] productNames = new String[transactionsCursor.getCount()];
		transactionsCursor.moveToFirst();
		for(int i=0;i<transactionsCursor.getCount();i++){
			productNames[i] = transactionsCursor.getString(transactionsCursor.getColumnIndex("sProductName"));
			transactionsCursor.moveToNext();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, productNames);
		AutoCompleteTextView searchTV = (AutoCompleteTextView)findViewById(R.id.inventorySearchValue);
		searchTV.setAdapter(adapter);
	}

	/**
	 * Resets all four tab buttons to their plain backgrounds, then highlights the one given; the
	 * outer two use left and right edge drawables. An id that is not one of the tabs leaves all
	 * four plain.
	 */
	protected final void selectTab(int tabId) {
		((Button)findViewById(R.id.s_transactionListBtn)).setBackgroundResource(R.drawable.ui_button_bg_left);
		((Button)findViewById(R.id.s_inventoryBtn)).setBackgroundResource(R.drawable.ui_button_bg);
		((Button)findViewById(R.id.s_scanBtn)).setBackgroundResource(R.drawable.ui_button_bg);
		((Button)findViewById(R.id.s_manualBtn)).setBackgroundResource(R.drawable.ui_button_bg_right);
		
		Button button = (Button)findViewById(tabId);
		switch(tabId) {
		case R.id.s_transactionListBtn:
			button.setBackgroundResource(R.drawable.ui_button_bg_left_highlight);
			break;
		case R.id.s_inventoryBtn:
			button.setBackgroundResource(R.drawable.ui_button_bg_highlight);
			break;
		case R.id.s_scanBtn:
			button.setBackgroundResource(R.drawable.ui_button_bg_highlight);
			break;
		case R.id.s_manualBtn:
			button.setBackgroundResource(R.drawable.ui_button_bg_right_highlight);
			break;
		}
	}
	
	// 显示商品单位
	private void showProductUnit(long productId) {
		// Shows the unit name (sFieldName) from the product's first unit row, or an empty label
		// when there is no row.
		DatabaseHelper helper = new DatabaseHelper(this);
		Cursor cursor = helper.getProductUnit(productId);
		String unit = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("sFieldName")) : "";
		((TextView)findViewById(R.id.s_unitTxw)).setText(unit);
		cursor.close();
		helper.close();
	}
	
	/**
	 * Returns what the database reports for warehouse stock initialisation, opening and closing
	 * its own helper.
	 */
	private boolean checkState() {
		DatabaseHelper helper = new DatabaseHelper(this);
		boolean state = helper.isWarehouseStockInitialized();
		helper.close();
		return state;
	}
	
	// 按订单类型选择默认仓库
	private void selectDefaultWarehouse() {
		// Any order type other than sell-out asks getDefaultWarehouse for 0, while sell-out asks
		// for 1. When a row comes back, its id and name replace the current warehouse; otherwise
		// both stay as they were.
		DatabaseHelper helper = new DatabaseHelper(this);
		Cursor cursor;
		if(!orderType.equals(getString(R.string.order_type_sell_out))) {
			cursor = helper.getDefaultWarehouse(0L);
			if(cursor.moveToFirst()) {
				String warehouseName = cursor.getString(cursor.getColumnIndex("sName"));
				warehouseId = cursor.getLong(cursor.getColumnIndex("_id"));
				warehouseButton.setText(warehouseName);
			}
		} else {
			cursor = helper.getDefaultWarehouse(1L);
			if(cursor.moveToFirst()) {
				String warehouseName = cursor.getString(cursor.getColumnIndex("sName"));
				warehouseId = cursor.getLong(cursor.getColumnIndex("_id"));
				warehouseButton.setText(warehouseName);
			}
		}
		cursor.close();
		helper.close();
	}
	
	// 加载商品档案
	//请求商品名称列表
	final void loadInventory(String key) {
		// The price column follows the stored order type: fSalePrice for sell-out and fBuyPrice
		// otherwise. The price copied on a row tap comes from this same column.
		String curOrPri = "";
		SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
		String order_type = prefs.getString("order_type", getString(R.string.order_type_sell_out));
		if(order_type.equals(getString(R.string.order_type_sell_out))) curOrPri ="fSalePrice";
		else curOrPri="fBuyPrice";
		DatabaseHelper helper = new DatabaseHelper(sellOut.this); 
		Cursor inventoryCursor = helper.queryProducts(key, 0);
		// Counted here for the search hint; for example, 25 rows give a hint starting with "25".
		int productCount = inventoryCursor.getCount();

		String[] from = new String[]{"sProductName", curOrPri,"nStockQty","_id"};
		int[] to = new int[]{R.id.productTextValue, R.id.priceTextValue, R.id.inventoryTextValue, R.id.itemIDTextValue};
		pagedAdapter = new PagedCursorAdapter(sellOut.this, R.layout.simpletextview, inventoryCursor, from, to);

		PageListView inventoryLV = (PageListView)findViewById(R.id.s_inventory_lv);
		inventoryLV.setAdapter(pagedAdapter);
		// Releases the previous list's cursor and helper only after the new adapter is set.
		swapListData(helper, inventoryCursor);
		
		String[] productNames = new String[inventoryCursor.getCount()];
		inventoryCursor.moveToFirst();
		for(int i=0;i<inventoryCursor.getCount();i++){
			productNames[i] = inventoryCursor.getString(inventoryCursor.getColumnIndex("sProductName"));
			inventoryCursor.moveToNext();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, productNames);
		AutoCompleteTextView searchTV = (AutoCompleteTextView)findViewById(R.id.inventorySearchValue);
		searchTV.setAdapter(adapter);
		searchTV.setHint(String.valueOf(productCount) + getString(R.string.pl_inventorySearchHint));
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Records an analytics event each time this screen is created.
		com.umeng.analytics.MobclickAgent.onEvent(this, "sellout");
		
		// The custom title feature must be requested before setContentView, and the title layout
		// is set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sellout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		// Payment defaults come from the app's preference file; cf_defaultWay is stored as a
		// string, and a non-numeric value would throw NumberFormatException.
		SharedPreferences prefs_cf = getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
		paidByDefault = prefs_cf.getBoolean("cf_isPaidorNotConf", true);
		defaultPaymentWay = Integer.parseInt(prefs_cf.getString("cf_defaultWay", "1"));
		
		if(paidByDefault) ((RadioButton)findViewById(R.id.s_paidRadioButton)).setChecked(true);
		else  ((RadioButton)findViewById(R.id.s_notPaidRadioButton)).setChecked(true);

		// Values 1, 2 and 3 wire the inventory, scan or manual tab, and any other value does
		// nothing. All tab listeners are set again below, so the lasting effect is case 3's
		// performClick, which opens the manual tab with amount 1.
		switch (defaultPaymentWay) {
		case 1:
			((Button)findViewById(R.id.s_inventoryBtn)).setOnClickListener(inventoryClickListener);
			break;
		case 2:
			((Button)findViewById(R.id.s_scanBtn)).setOnClickListener(scanClickListener);
			break;
		case 3:
			((Button)findViewById(R.id.s_manualBtn)).setOnClickListener(manualClickListener);
			((Button)findViewById(R.id.s_manualBtn)).performClick();
			break;

		}
		SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
		shopId = prefs.getString("shop_id", "1");
		userId = prefs.getString("user_id", "1");

		// orderType decides the title here and the default warehouse at submit.
		orderType = prefs.getString("order_type", getString(R.string.order_type_sell_out)) ;
		

		if(orderType.equals(getString(R.string.order_type_sell_out))) ((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_sell_out);
		else ((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_sell_in);
		
		((Button)findViewById(R.id.ui_titlebar_back_btn)).setOnClickListener(backClickListener);
		
		((Button)findViewById(R.id.ui_titlebar_help_btn)).setOnClickListener(helpClickListener);
		
		((Button)findViewById(R.id.s_inventoryBtn)).setOnClickListener(inventoryClickListener);
		((Button)findViewById(R.id.s_transactionListBtn)).setOnClickListener(transactionListClickListener);
		((Button)findViewById(R.id.s_scanBtn)).setOnClickListener(scanClickListener);
		
		((Button)findViewById(R.id.s_manualBtn)).setOnClickListener(manualClickListener);

		((Button)findViewById(R.id.s_submitBtn)).setOnClickListener(submitClickListener);
		((Button)findViewById(R.id.s_cancelButton)).setOnClickListener(cancelClickListener);
		((TextView)findViewById(R.id.s_deleteTxt)).setOnClickListener(deleteClickListener);
	
		((EditText)findViewById(R.id.s_productValue)).setOnLongClickListener(productLongClickListener);
		((EditText)findViewById(R.id.s_amountValue)).addTextChangedListener(amountTextWatcher);
		((EditText)findViewById(R.id.s_barcodeValue)).addTextChangedListener(barcodeTextWatcher);
		((EditText)findViewById(R.id.s_unitPriceValue)).addTextChangedListener(unitPriceTextWatcher);
		((EditText)findViewById(R.id.s_totalPriceValue)).addTextChangedListener(totalPriceTextWatcher);

		partnerButton = (Button)findViewById(R.id.i_bpartnerBtn);
		partnerButton.setOnClickListener(partnerClickListener);
	
		contactMobileValue = (EditText)findViewById(R.id.s_contactMobileValue);
		contactNameValue = (EditText)findViewById(R.id.s_contactValue);

		
		warehouseButton = (Button)findViewById(R.id.s_warehouseBtn);
		warehouseButton.setOnClickListener(warehouseClickListener);

		openedAtMillis = System.currentTimeMillis();
		calendar = Calendar.getInstance();
		dateButton = (Button)findViewById(R.id.s_dateBtn);
		// Calendar.MONTH is zero-based, hence the +1; March 5 has month 2 and is shown with month
		// 3 and day 5, without zero padding.
		dateButton.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH));
		dateButton.setOnClickListener(dateClickListener);
		
		// 加载库存列表
		loadInventory("");
		AutoCompleteTextView tempTV = (AutoCompleteTextView)findViewById(R.id.inventorySearchValue);
		tempTV.addTextChangedListener(searchTextWatcher);
		
		PageListView inventoryLVT = (PageListView)findViewById(R.id.s_inventory_lv);
		// Row taps fill the manual-entry form through inventoryItemClickListener.
		inventoryLVT.setClickable(true);
		inventoryLVT.setOnItemClickListener(inventoryItemClickListener);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are 0 for the scanner, 1 for the partner picker, and 2 and 3 for the
		// warehouse picker; results other than RESULT_OK are ignored.
		if(requestCode == 0) {
			switch(resultCode){
			case RESULT_OK:
				// Hands orientation back to the user's setting after the scanner returns.
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				
				((LinearLayout)findViewById(R.id.s_manualLayout)).setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.s_inventoryLayout)).setVisibility(View.GONE);
				
				SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
				// The scanned code is read from the settings preferences rather than the intent.
				// Setting it on the barcode field fires barcodeTextWatcher, which looks up the
				// product name.
				String barcodeFromScan = prefs.getString("sBarcode", "");
				EditText barcodeValue = (EditText) findViewById(R.id.s_barcodeValue);
				barcodeValue.setText(barcodeFromScan);
				
				
				String testString = prefs.getString("order_type", getString(R.string.order_type_sell_out));
				((TextView)findViewById(R.id.s_bizTypeValue)).setText(testString);
				// Only for sell-out are the paid and not-paid labels replaced with the first label
				// pair.
				if(testString.equals(getString(R.string.order_type_sell_out))){
					((RadioButton)findViewById(R.id.s_paidRadioButton)).setText(getString(R.string.paidLabel1));
					((RadioButton)findViewById(R.id.s_notPaidRadioButton)).setText(getString(R.string.notPaidLabel1));
				}
				
				selectTab(R.id.s_manualBtn);
			}
		} else if(requestCode == 1) {
			switch(resultCode) {
			case RESULT_OK:
				// The result intent must carry extras; the partner id is read from the bpartnerID
				// extra.
				partnerId = data.getExtras().getLong("bpartnerID");
				DatabaseHelper helper = new DatabaseHelper(this);
				Cursor openHelperCursor = helper.getBusinessPartner(partnerId);
				// If no partner row matches, the button and contact fields keep their previous
				// text, although partnerId is already updated.
				if(openHelperCursor.getCount()>0) {
					openHelperCursor.moveToFirst();
					String partnerName = openHelperCursor.getString(
							openHelperCursor.getColumnIndex("sName"));
					String contactName = openHelperCursor.getString(
							openHelperCursor.getColumnIndex("sContactPerson"));
					String contactMobile = openHelperCursor.getString(
							openHelperCursor.getColumnIndex("sContactMobilePhone"));
					partnerButton.setText(partnerName);
					contactNameValue.setText(contactName);
					contactMobileValue.setText(contactMobile);
				}
				openHelperCursor.close();
				helper.close();
			}
		} else if(requestCode == 2) {
			switch(resultCode) {
			case RESULT_OK:
				// As with the partner, the id is stored first and the name is shown only if the
				// warehouse row exists.
				warehouseId = data.getExtras().getLong("warehouseID");
				DatabaseHelper helper = new DatabaseHelper(this);
				Cursor openHelperCursor = helper.getWarehouse(warehouseId);
				if(openHelperCursor.getCount()>0) {
					openHelperCursor.moveToFirst();
					String warehouseName = openHelperCursor.getString(
							openHelperCursor.getColumnIndex("sName"));
					warehouseButton.setText(warehouseName);
				}
				openHelperCursor.close();
				helper.close();
			}
		}
		else if(requestCode == 3) {
			switch(resultCode) {
			case RESULT_OK:
				// Handled exactly like request code 2.
				warehouseId = data.getExtras().getLong("warehouseID");
				DatabaseHelper helper = new DatabaseHelper(this);
				Cursor openHelperCursor = helper.getWarehouse(warehouseId);
				if(openHelperCursor.getCount()>0) {
					openHelperCursor.moveToFirst();
					String warehouseName = openHelperCursor.getString(
							openHelperCursor.getColumnIndex("sName"));
					warehouseButton.setText(warehouseName);
				}
				openHelperCursor.close();
				helper.close();
			}
		}
	}
	
	// 删除按钮事件
	View.OnClickListener deleteClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Opens the order list and also sets the same intent as this screen's result; this
            // screen stays open.
            Intent openAccount =new Intent();
            openAccount.setClass(sellOut.this, orderList.class);
       		setResult(RESULT_OK, openAccount);
       		sellOut.this.startActivity(openAccount);
        }
	};
	
	// 取消按钮事件，弹出确认窗口
	View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
    		// Asks for confirmation. OK resets the tab to inventory, clears the entry fields and
    		// closes the screen, while Cancel only dismisses the dialog.
    		Dialog dialog = new AlertDialog.Builder(sellOut.this)
    		.setTitle(R.string.closeTitle)
    		.setMessage(R.string.closeText)
    		.setPositiveButton(R.string.okLabel, new DialogInterface.OnClickListener() {//重置相关参数
    			public void onClick(DialogInterface dialog, int which) {
    				selectTab(R.id.s_inventoryBtn);
    				((EditText)findViewById(R.id.s_productValue)).setText("");
    				((EditText)findViewById(R.id.s_amountValue)).setText("");
    				((EditText)findViewById(R.id.s_barcodeValue)).setText("");
    				((EditText)findViewById(R.id.s_unitPriceValue)).setText("");
    				((EditText)findViewById(R.id.s_totalPriceValue)).setText("");
    				finish();
    			}
    		})
    		.setNegativeButton(R.string.cancelLabel, null)
    		.create();
    	dialog.show();
        }
	};   
	
	// 商品输入框长按事件
	private View.OnLongClickListener productLongClickListener = 
			new View.OnLongClickListener()	{		
				@Override
				public boolean onLongClick(View v) {
					// Returning true consumes the long press, so the product field's default
					// long-press behaviour does not run.
					return true;
				}
				};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog =	null;
		switch(id) {
		case 1:
			// Dialog id 1 is the date picker, seeded from calendar; showDialog builds it once and
			// then reuses it. Other ids return null.
			DatePickerDialog datePickerDialog= new
			DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR),
			calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.setTitle(this.getString(R.string.r_pls_time));
			dialog = (Dialog)datePickerDialog;
			break;
		}
		return dialog;
	}
	
	View.OnClickListener dateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDialog(1);
		}
	};
	
	// 选择日期后更新日期按钮
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int y, int m, int d) {
			// m is zero-based, as in Calendar, so it is stored as given and shown +1.
			calendar.set(y, m, d);
			dateButton.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH));
		}
	};
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the list's last cursor and helper before the activity is torn down.
		swapListData(null, null);
		super.onDestroy();
	}
}
