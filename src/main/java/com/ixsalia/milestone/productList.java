/*
 * Shows the products stored in the local database in a paged list, with an auto-complete search
 * box filled with the names of the listed products. loadProducts is the central routine. It reads
 * the static windowId, loaded from the "settings" preferences in onCreate, to pick the query mode,
 * row layout and title-bar badges. onCreate, onActivityResult, onPause and onResume all call it
 * again, passing lastProductName or a scanned product's name as the filter. Other screens can call
 * requestRefresh to set a static flag that onResume checks. Click and text listeners are separate
 * helper objects, each given this activity.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.guide.GuideHelper;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.settings.ShopSettings;
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.util.AppPreferences;

@Deprecated
public class productList extends Activity {
	private Button backButton;
	private Button createButton;
	private AutoCompleteTextView productSearch;
	private PageListView listView;
	private TextView emptyHint;
	/**
	 * Filter for later reloads in onPause and onResume. Empty means all products. onActivityResult
	 * sets it to the matched product's name, or to the not-found message text when no product
	 * matches.
	 */
	private String lastProductName = "";
	
	/**
	 * Both fields are static, so every instance shares them; onCreate overwrites them from
	 * preferences, and windowId falls back to "1200".
	 */
	private static String orderType = "";
	static String windowId = "";

	private static boolean unusedFlag = false;
    private static boolean refreshRequested = false;
	
	/**
	 * Static so another screen can flag a reload without holding this activity; onResume reloads
	 * when the flag is set.
	 */
	public static void requestRefresh() {
		refreshRequested = true;
	}
	/**
	 * Counts all products with queryProducts("", 0) before choosing a query. When none exist, it
	 * shows the hint and returns without setting an adapter. Otherwise windowId picks the mode:
	 * "1200" uses 0, "1205"/"1240" use 1, "1209"/"1239" use 2, and anything else uses 3.
	 */
	final void loadProducts(String barcode) {
		Cursor cursor;
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		cursor = dbHelper.queryProducts("", 0); //查询所有产品
		/*-----------处理产品列表为空------------*/
		if(cursor.getCount() == 0){						//	如果产品为空，显示提示，隐藏列表
			emptyHint.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			productSearch.setHint("");  				//	清空搜索提示
			configureButtons(true, false);
			// Both are closed here because this early return sets no adapter to take the cursor.
			cursor.close();
			dbHelper.close();
			return;
		}
		else{
			emptyHint.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			cursor.close();
		}
		/*-----------处理产品列表不为空---------*/
		/*此查询返回的Cursor查询所需产品列的具体数据*/
		com.ixsalia.ui.listview.PagedCursorAdapter oldAdapter = (com.ixsalia.ui.listview.PagedCursorAdapter) listView.getAdapter();
		if(windowId.equals("1200")){
			cursor = dbHelper.queryProducts(barcode, 0);
			com.ixsalia.ui.listview.PagedCursorAdapter adapter = new com.ixsalia.ui.listview.PagedCursorAdapter(this, R.layout.simpletextview_5, 
															   cursor, new String[] {"sProductName","sPriceLabel","fStockPrice","nStockQty","_id"}, 
															   new int[] {R.id.productTextValue,R.id.priceTextLabel,R.id.priceTextValue,R.id.inventoryTextValue,R.id.itemIDTextValue});
			configureButtons(true, false);
			listView.setAdapter(adapter);
		}
		else if(windowId.equals("1205")||windowId.equals("1240")){
			cursor = dbHelper.queryProducts(barcode, 1);
			com.ixsalia.ui.listview.PagedCursorAdapter adapter = new com.ixsalia.ui.listview.PagedCursorAdapter(this, R.layout.simpletextview_5, 
															   cursor, new String[] {"sProductName","sPriceLabel","fStockPrice","nStockQty","_id"}, 
															   new int[] {R.id.productTextValue,R.id.priceTextLabel,R.id.priceTextValue,R.id.inventoryTextValue,R.id.itemIDTextValue});
			configureButtons(false, true);
			listView.setAdapter(adapter);
		}
		else if(windowId.equals("1209")||windowId.equals("1239")){
			cursor = dbHelper.queryProducts(barcode, 2);
			com.ixsalia.ui.listview.PagedCursorAdapter adapter = new com.ixsalia.ui.listview.PagedCursorAdapter(this, R.layout.simpletextview_5, 
															   cursor, new String[] {"sProductName","sPriceLabel","fStockPrice","nStockQty","_id"}, 
															   new int[] {R.id.productTextValue,R.id.priceTextLabel,R.id.priceTextValue,R.id.inventoryTextValue,R.id.itemIDTextValue});
			listView.setAdapter(adapter);
		}
		else{
			// Any window id not matched above lands here, including unknown ones. It uses the
			// shorter layout, which binds only the name, stock quantity and id.
			cursor = dbHelper.queryProducts(barcode, 3);
			com.ixsalia.ui.listview.PagedCursorAdapter adapter = new com.ixsalia.ui.listview.PagedCursorAdapter(this, R.layout.simpletextview_5_1, 
															   cursor, new String[] {"sProductName","nStockQty","_id"}, 
															   new int[] {R.id.productTextValue,R.id.inventoryTextValue,R.id.itemIDTextValue});
			configureButtons(true, false);
			listView.setAdapter(adapter);
		}
		if(oldAdapter != null){
			oldAdapter.getCursor().close();
		}
		// Walks the cursor now held by the new adapter from its first row. data gets one name per
		// row in cursor order, so 3 rows give 3 suggestions.
		String []data = null;
		data = new String[cursor.getCount()];
		cursor.moveToFirst();
		for(int i=0;i<cursor.getCount();i++){
			data[i] = cursor.getString(cursor.getColumnIndex("sProductName"));
			cursor.moveToNext();
		}
		
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
			this, android.R.layout.simple_dropdown_item_1line, data);
		productSearch.setAdapter(adapter2);
		// The row count is put in front of the hint text, so 5 matching products give "5" followed
		// by the string resource.
		productSearch.setHint(cursor.getCount()+getString(R.string.pl_inventorySearchHint));
		dbHelper.close();
	}
	/**
	 * Each tag is set just before the GuideHelper call for that view. The create badge is always
	 * shown, while the back and list badges depend on the two flags.
	 */
	private void configureButtons(boolean showBack, boolean showPurchaseSelection) {
		if (showBack) {
			backButton.setTag("ixsalia_product_list_back_after_production_creation");
			GuideHelper.showBadgeWithClick(this, getString(R.string.ui_titlebar_back), R.id.ui_titlebar_back_btn, backClickListener);
		}
		
		createButton.setTag("ixsalia_product_list_create");
		GuideHelper.showBadgeWithClick(this, getString(R.string.po_newButton), R.id.ui_titlebar_help_btn, createClickListener);
		if (showPurchaseSelection) {
			listView.setTag("ixsalia_product_list_listview_in_purchase_selection");
			GuideHelper.showBadgeForView(this, R.id.pl_lv);
		}
	}
	
    /**
     * requestCode is ignored, and only RESULT_OK is handled. The barcode comes from the "sBarcode"
     * preference, not from the result intent. A match reloads the list filtered by that product's
     * name. No match opens productOperationActivity with the barcode as an extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) 
   	{
    	switch(resultCode) {
    	case Activity.RESULT_OK:
    		String barcode = getSharedPreferences("settings", Context.MODE_PRIVATE).getString("sBarcode", "");
    		DatabaseHelper dbHelper = new DatabaseHelper(productList.this);
    		Cursor cursor = dbHelper.queryByBarcode(barcode);
    		if(cursor.getCount()>0){
    			cursor.moveToFirst();
    			productList.this.lastProductName = cursor.getString(cursor.getColumnIndex("sProductName"));
    			loadProducts(productList.this.lastProductName);
    			Toast.makeText(productList.this, getString(R.string.sc_product_found)+" "+this.lastProductName, Toast.LENGTH_SHORT).show();
    			cursor.close();
    			dbHelper.close();
    			
    		}else{
    			cursor.close();
    			dbHelper.close();
    			this.lastProductName = getString(R.string.sc_no_product_found);
    			Toast.makeText(productList.this, this.lastProductName, Toast.LENGTH_SHORT).show();
    			//产品不存在的时候，直接跳转到新建产品窗口
    			Intent it = new Intent();
    			it.setClass(productList.this, productOperationActivity.class);
    			Bundle bundle = new Bundle();
    			bundle.putString("sBarcode", barcode);
    			it.putExtras(bundle);
    			startActivity(it);
    		}
       		break;
    	}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and setFeatureInt can only
		// fill it in afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.product_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		final SharedPreferences mySharedPreferences = getSharedPreferences("settings",Activity.MODE_PRIVATE);
		// Both values are read before the first loadProducts call, which branches on windowId.
		orderType = mySharedPreferences.getString("order_type", getString(R.string.order_type_sell_out));
		windowId = mySharedPreferences.getString("sWindowID", "1200");
		
		backButton = (Button)findViewById(R.id.ui_titlebar_back_btn);
		createButton = (Button)findViewById(R.id.ui_titlebar_help_btn);

		productSearch = (AutoCompleteTextView)findViewById(R.id.pl_productSearchValue);
		listView = (PageListView)findViewById(R.id.pl_lv);
		listView.setClickable(true);
		emptyHint = (TextView)findViewById(R.id.webImportHint);
		// scanButton is declared with the listener fields at the end of the class.
		scanButton = (Button)findViewById(R.id.btnScan);
		
		backButton.setOnClickListener(backClickListener);
		createButton.setOnClickListener(createClickListener);
		productSearch.addTextChangedListener(searchWatcher);
		listView.setOnItemClickListener(itemClickListener);
		scanButton.setOnClickListener(scanClickListener);
		// The download prompt appears only when the active-field check passes and not all data has
		// been downloaded. Both dialog listeners receive this activity.
		if(new ShopSettings(this).checkActiveField() && ShopSettings.isAllDataDownloaded()==false){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.download_data_title)).setMessage(getString(R.string.download_data_message))
			.setPositiveButton(R.string.product_change_download_button, new ProductListDialogClickListener(this))
			.setNegativeButton(getString(R.string.product_change_not_download_button),  new ProductListNoOpDialogListener(this)).show();
		}
		
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_product_management);
		createButton.setText(R.string.po_newButton);
		
    	// The empty filter loads every product for the chosen mode.
    	loadProducts("");
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// The current adapter's cursor is closed here; earlier ones close when replaced. The adapter is null when the last load found
		// no products, because that path never sets one.
		com.ixsalia.ui.listview.PagedCursorAdapter adapter = (com.ixsalia.ui.listview.PagedCursorAdapter) ((PageListView)findViewById(R.id.pl_lv)).getAdapter();
		if(adapter != null){
			adapter.getCursor().close();
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		// The receiver is stopped and cleared, so a later pause does not stop it again.
		if(receiverClient!=null){
			receiverClient.stopReceiver();
			receiverClient=null;
		}
    	// A progress dialog still open at pause is dismissed and the list is reloaded with the last
    	// filter. networkBroadcastReceiver stores the download's result before it calls onPause, so
    	// allDataDownloadedFlag is committed as true only when the download answered "1"; a user's
    	// pause stops it unfinished.
    	if(progressDialog!=null){
    		progressDialog.dismiss();
    		progressDialog = null;
    		SharedPreferences.Editor shopEditor = new ShopSettings(productList.this).preferences.edit();
    		SharedPreferences result = getSharedPreferences("settings", MODE_PRIVATE);
    		if ("1".equals(result.getString("SERVICE_RETURN", "")) && result.getInt("nServiceType", 0) == 15) {
    			shopEditor.putBoolean("allDataDownloadedFlag", true);
    		}
    		shopEditor.commit();
    		loadProducts(lastProductName);
    	}
	}
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		AppPreferences appPreferences = new AppPreferences(this);
		// The updated flag is read before clearCachedPrefs runs. The list reloads with the current
		// filter when either this flag or refreshRequested is set.
		boolean productUpdated = appPreferences.isProductUpdated();
		appPreferences.clearCachedPrefs();
		
		//当其它页面修改或增加产品之后，重新load这个界面
		if(refreshRequested||productUpdated) {
            loadProducts(lastProductName);
        }
		MobclickAgent.onResume(this);
	}
	///////返回
	View.OnClickListener backClickListener = new ProductListBackClick(this);
	///////新建产品
	View.OnClickListener createClickListener = new ProductListCreateClick(this);
	///////扫描按钮处理事件
	Button scanButton = null;
	View.OnClickListener scanClickListener = new ProductListScanClick(this);
	///////产品搜索
	TextWatcher searchWatcher = new ProductListSearchWatcher(this);
	/**
	 * All listener fields are built in the constructor with a reference to this activity, before
	 * onCreate attaches them to their views.
	 */
	AdapterView.OnItemClickListener itemClickListener = new ProductListItemClickListener(this);
		
	/**
	 * When this is non-null at pause, onPause dismisses it, stores the download flag and reloads
	 * the list.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * onPause stops this client and sets it back to null.
	 */
	ReceiverNetworkClient receiverClient = null;
}
