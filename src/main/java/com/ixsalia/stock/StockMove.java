/*
 * Lists stock-move records in a paged list, with an autocomplete search box fed from the product
 * names of the same rows. Two tab-like buttons switch between the list and the move action, and
 * highlightTabButton gives the active one a highlighted background. The list is loaded in onCreate
 * and again in every onResume, so the first start loads it twice. Each load replaces the previous
 * cursor and DatabaseHelper, which are kept in fields until the next load or onDestroy closes
 * them.
 */
package com.ixsalia.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.listview.PagedCursorAdapter;
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class StockMove extends MainRootActivity 
{
	 /**
	  * Preferences file "settings"; onCreate reads "order_type" from it, defaulting to the
	  * stock-move order type string.
	  */
	 SharedPreferences  preferences; 
	 private String ordertype = "";
	
    private Button backButton; //返回按钮
    private Button helpButton; //标题栏右侧按钮
    
    private Button listButton;
    private Button moveStockButton; // 移库按钮
    
    AutoCompleteTextView searchValueText; // 搜索编辑框
    
    /**
     * Created at field initialisation with the activity; onCreate attaches it to the search box.
     */
    TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    
    private ListView recordListView; //所有单据列表
    
    /**
     * This helper and the cursor below back the current adapter, so they stay open until replaced
     * by the next load or closed in onDestroy.
     */
    private DatabaseHelper recordsDbHelper; // 当前列表使用的数据库操作对象
    private Cursor recordsCursor; // 当前列表使用的游标
    
    //高亮被选中的切换按钮，其余恢复普通背景
    static void highlightTabButton(StockMove move, int buttonId)
    {
    	((Button) move.findViewById(R.id.sm_ListBtn)).setBackgroundResource(R.drawable.ui_button_bg_left);
    	((Button) move.findViewById(R.id.sm_moveStockButton)).setBackgroundResource(R.drawable.ui_button_bg_right);
    	// Both buttons are first reset to normal backgrounds, so at most one stays highlighted; an
    	// id matching neither case leaves both normal.
    	Button button = (Button) move.findViewById(buttonId);
    	switch (buttonId) {
    		case R.id.sm_ListBtn:
    			button.setBackgroundResource(R.drawable.ui_button_bg_left_highlight);
    			break;
    		case R.id.sm_moveStockButton:
    			button.setBackgroundResource(R.drawable.ui_button_bg_right_highlight);
    			break;
    		default:
    			break;
    	}
    }

	/**
	 * Queries records of the given transaction type between the two date-time strings for a fixed
	 * company id of 1. It then binds them to the paged list and rebuilds the autocomplete choices
	 * from the same cursor.
	 */
	protected final void loadRecords(String sProductTransacType, String dateTimeFrom, String dateTimeTo){
		DatabaseHelper mydbHelper; // 数据库操作对象
		mydbHelper = new DatabaseHelper(this);
		
		long companyID = 1;
		
		Cursor c = mydbHelper.queryRecords(sProductTransacType, dateTimeFrom, dateTimeTo, companyID);
				
		String[] from = new String[] { "_id", "sProductTransacType","sWarehouseName", "sProductName", "nProductQty", "sDateTime"};
		int[] to = new int[] { R.id.sm_itemIDTextValue, R.id.sm_TransacType, R.id.sm_WarehouseName, R.id.sm_ProductNameValue, R.id.sm_QuantityValue, R.id.sm_date };// 显示
		
		PagedCursorAdapter shopDayListAdapter = new PagedCursorAdapter(this, R.layout.simpletextview_12, c, from, to);
		
		PageListView recordList = (PageListView)findViewById(R.id.sm_lv);
		recordList.setAdapter(shopDayListAdapter);
		
		// 关闭上一次加载的游标和数据库连接
		if (recordsCursor != null) {
			// The previous cursor and helper are closed only after the new adapter is set, so the
			// list never points at a closed cursor.
			recordsCursor.close();
		}
		if (recordsDbHelper != null) {
			recordsDbHelper.close();
		}
		recordsCursor = c;
		recordsDbHelper = mydbHelper;
		
        // 添加自动完成行栏
        String[] sBrand = new String[c.getCount()];
        
        // Walks the whole cursor to collect one product name per row, duplicates included. With no
        // rows the loop does nothing and the array is empty.
        c.moveToFirst();
        for(int i=0; i<c.getCount(); i++) {  
        	String sBrand_Temp = c.getString(c.getColumnIndex("sProductName"));
        	
         	sBrand[i] = sBrand_Temp;
    		c.moveToNext();
        } //end sBrand
        
        ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, sBrand);
        
        final AutoCompleteTextView autoCompleteTextView = ((AutoCompleteTextView) findViewById(R.id.sm_SearchValue));

        autoCompleteTextView.setAdapter(autoCompleteAdapter);
        // The hint shows the row count in front of the search hint text, for example 12 rows give
        // "12" followed by that string.
        autoCompleteTextView.setHint(c.getCount() + getString(R.string.sc_docSearchHint));
	} //end loadRecords
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //这个要在setContentView之前使用
        setContentView(R.layout.stockmove);
        
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
        
        this.preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);

        //get views
        this.ordertype = this.preferences.getString("order_type", getString(R.string.order_type_stockMove));
        this.backButton = (Button)this.findViewById(R.id.ui_titlebar_back_btn);
        this.helpButton = (Button)this.findViewById(R.id.ui_titlebar_help_btn);
        
        this.searchValueText = (AutoCompleteTextView) this.findViewById(R.id.sm_SearchValue);
        this.recordListView = (ListView)this.findViewById(R.id.sm_lv);
        this.recordListView.setClickable(true);
        
        this.listButton = (Button) this.findViewById(R.id.sm_ListBtn);
        this.moveStockButton = (Button) this.findViewById(R.id.sm_moveStockButton);

        
      //initialize fields
        this.backButton.setOnClickListener(this.backClickListener);
        this.helpButton.setOnClickListener(this.helpClickListener);
        
        //写入文本改变处理事件
        this.searchValueText.addTextChangedListener(this.searchTextWatcher);
        
        this.recordListView.setOnItemClickListener(this.itemClickListener);
        
        this.listButton.setOnClickListener(this.listButtonClickListener);
        this.moveStockButton.setOnClickListener(this.moveStockClickListener);
        
        String sTitle = this.getString(R.string.orderlist);
        ((TextView)this.findViewById(R.id.ui_titlebar_txt)).setText(this.getString(R.string.mainmenu_stockmove) + sTitle);
        this.helpButton.setText(R.string.order_create);        
        
        //load records
        this.loadRecords("100013", "0", String.valueOf(Long.MAX_VALUE));

        // Applies the return-arrow and sign icons to the two title-bar buttons.
        setTitleBarViews(backButton,
				R.drawable.ixsalia_201404_return_arrow,
				helpButton,
				R.drawable.ixsalia_201404_sign);
    }
    
    View.OnClickListener backClickListener = new CardTypeSelectListener(this);
    View.OnClickListener helpClickListener = new DirectBackListener(this);
    View.OnClickListener listButtonClickListener = new CancelClickListener(this);
    View.OnClickListener moveStockClickListener = new DirectSaveListener(this);
    AdapterView.OnItemClickListener itemClickListener = new ChargeDirectHandler(this);
     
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
		// Reloads on every resume so changes made on other screens show up; on first start this
		// repeats the load from onCreate.
		loadRecords("100013", "0", String.valueOf(Long.MAX_VALUE));
	}
	
	@Override
	public void onDestroy()
	{
		// The cursor and helper are closed and nulled before super.onDestroy.
		if (recordsCursor != null) {
			recordsCursor.close();
			recordsCursor = null;
		}
		if (recordsDbHelper != null) {
			recordsDbHelper.close();
			recordsDbHelper = null;
		}
		super.onDestroy();
	}
}
