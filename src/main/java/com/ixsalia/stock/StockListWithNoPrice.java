/*
 * Shows the current shop's active stock as a paged list with quantity totals, filtered by product,
 * product type, warehouse and whether zero-quantity rows are kept. The screen switches between a
 * search-condition panel and a list panel. Picker results arrive in onActivityResult under request
 * codes 1, 2 and 3, which store the chosen id and show its name. loadStockList turns the current
 * filter fields into SQL for the list adapter and for a separate totals query. It keeps the
 * adapter's DatabaseHelper open until the next load or onDestroy.
 */
package com.ixsalia.stock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.settings.ShopSettings;
import com.ixsalia.ui.listview.ReloadablePageListView;
import com.ixsalia.ui.listview.SqlPagedCursorAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class StockListWithNoPrice extends Activity{
	
	protected Button backButton;
	protected Button helpButton;
	
	protected LinearLayout productLayout;
	protected LinearLayout productTypeLayout;
	protected LinearLayout warehouseLayout;
	protected LinearLayout searchConditionLayout;
	protected LinearLayout stockListLayout;
	
	protected Button searchButton;
	protected Button cleanSearchButton;
	
	protected TextView productNameText;
	protected TextView productTypeText;
	protected TextView warehouseText;
	
	protected ReloadablePageListView stockListView;
	/**
	 * Zero in productId, warehouseId or productTypeId means "no filter": each SQL builder adds
	 * that condition only when the id is greater than zero.
	 */
	protected long productId = 0;
	protected long warehouseId = 0;
	protected long productTypeId = 0;
	/**
	 * Initialised from the "cf_containZeroStockConf" preference in onCreate; when false, both
	 * queries add nQuantity>0.
	 */
	protected boolean containZeroStock = false;
	
	/**
	 * Both are torn down and nulled in onPause, so later pauses skip work that is already done.
	 */
	ProgressDialog progressDialog = null;
	ReceiverNetworkClient networkTask = null;
		
	/**
	 * Appended verbatim to the end of both SQL strings, so it must be empty or start with a space
	 * and "order by"; onCreate sets it to product name ascending.
	 */
	public String orderBy="";
	/**
	 * Comma-separated ids placed inside "in (...)" by the totals query; empty means no type filter
	 * there. onActivityResult code 3 fills it with the single chosen id.
	 */
	String productTypeIds="";
		
	private ImageView popupMenuIcon = null;
	
	/**
	 * Each entry maps the keys sField, sFieldTitle, sSortValue and sSortTitle; onCreate adds two
	 * entries.
	 */
	ArrayList<HashMap<String,String>> sortOptions = null;
	
	/**
	 * Owns the helper whose database the current list adapter reads from, so it is closed only
	 * when replaced or in onDestroy.
	 */
	private DatabaseHelper stockDbHelper; // 当前列表使用的数据库操作对象
	
	private void addSortOption(String sField, String sFieldTitle, String sSortValue, String sSortTitle)
	{
		HashMap<String,String> sortOption = new HashMap<String,String>();
		sortOption.put("sField", sField);
		sortOption.put("sFieldTitle", sFieldTitle);
		sortOption.put("sSortValue", sSortValue);
		sortOption.put("sSortTitle", sSortTitle);
		
		sortOptions.add(sortOption);
	}//end private void addSortOption
	
	/**
	 * These listeners are built during field initialisation, before onCreate runs; they receive
	 * the activity itself, not views, since the views are not inflated yet.
	 */
	View.OnClickListener backClickListener = new BackClickListener(this);
	View.OnClickListener helpClickListener = new HelpClickListener(this);
	View.OnClickListener searchClickListener = new SearchClickListener(this);
	View.OnClickListener cleanSearchClickListener = new CleanSearchClickListener(this);
	View.OnClickListener productClickListener = new ProductClickListener(this);
	View.OnClickListener warehouseClickListener = new WarehouseClickListener(this);
	View.OnClickListener productTypeClickListener = new ProductTypeClickListener(this);
	
	//点击弹出排序菜单事件
	private View.OnClickListener popupMenuClickListener = new ChargeBackListener(this);
	
    /**
     * Changes the title-bar right button label, hides the conditions, shows the list, then fires
     * the search button's click listener, so the list refresh follows whatever searchClickListener
     * does.
     */
    final void showStockList(){
    	helpButton.setText(R.string.statistics_query_string); //调格式
    	searchConditionLayout.setVisibility(View.GONE);
    	stockListLayout.setVisibility(View.VISIBLE);
    	
    	searchButton.performClick();
	}
    
    //显示查询条件
    static void showSearchCondition(StockListWithNoPrice activity){
    	activity.helpButton.setText(R.string.lqj_ok);
    	activity.searchConditionLayout.setVisibility(View.VISIBLE);
    	activity.stockListLayout.setVisibility(View.GONE);
    }
	
	/**
	 * Builds a fresh DatabaseHelper for each load: countStock gives the total row count and
	 * queryStock the first cursor. The same filters are rebuilt here as SQL text for the paged
	 * adapter.
	 */
	public final void loadStockList(){
		DatabaseHelper mydbHelper = new DatabaseHelper(this);		
		int iMaxItemCount = mydbHelper.countStock(productId, warehouseId, this.productTypeIds, containZeroStock);
		
		Cursor c = mydbHelper.queryStock(productId, warehouseId, productTypeIds, containZeroStock, orderBy);
		String[] datafields = { "sWarehouseName","nProductID","sProductName","nQuantity","fStockPrice", "fStockAmount"};
		int[] uiFields = { R.id.whs_warehouseValue, R.id.whs_productIDValue, R.id.whs_productNameValue, R.id.whs_qtyValue, R.id.whs_priceValue, R.id.whs_amountValue };

		// Rounds quantity, price and price×quantity to the helper's decimalPlaces. Rows are
		// limited to this shop, active stock and active warehouses; the T_PRODUCT join is there so
		// the type filter can test nProductType.
		String sql_query_stock = "select *," +
				"round([T_STOCK].[nQuantity], " + mydbHelper.decimalPlaces +")"
				+ " as nQuantity,"
				+ "round([T_STOCK].[fStockPrice], " + mydbHelper.decimalPlaces +")"
				+ " as fStockPrice,"
				+ "round(T_STOCK.fStockPrice*T_STOCK.nQuantity, " + mydbHelper.decimalPlaces +")"
				+ " as fStockAmount,"
				+ "T_WAREHOUSE.sName as sWarehouseName," //WarehouseName
				
				+ "T_STOCK.sProductName as sProductName" //ProductName 获得产品名称

				+ " from T_STOCK"
				
				+ " inner join T_WAREHOUSE on T_STOCK.nWarehouseID=T_WAREHOUSE._id"
				
				//从产品档案获得产品类别
				+ " inner join T_PRODUCT on "   
				+ "T_STOCK.nProductID = T_PRODUCT._id"
				//产品类别结束
				
				+ " where "
				+ "T_STOCK.nShopID=" + mydbHelper.shopId + " and "
				+ "T_STOCK.sIsActive='Y' and "
				+ "T_WAREHOUSE.sIsActive='Y' ";
		
		// 当不显示库存0的时候		
		if(!containZeroStock){
			sql_query_stock += " and "
					+ "T_STOCK.nQuantity>0" + " ";
		}
		
		//按产品过滤
		if(productId > 0){
			sql_query_stock += " and " 
						+ "nProductID = " + productId;
		}
		
		//按产品类别过滤
		if(productTypeId > 0){
			sql_query_stock += " and "   
					+ "T_PRODUCT.nProductType = " + productTypeId;
		}
		
		//按仓库过滤
		if(warehouseId > 0){
			sql_query_stock += " and " 
						+ "nWarehouseID = " + warehouseId;
		}
				
		//对结果排序
		sql_query_stock += orderBy;
		
		// The adapter receives the first cursor, the helper's database, the full SQL text and the
		// row count, so the helper must stay open while the adapter is in use.
		SqlPagedCursorAdapter stockListAdapter = new SqlPagedCursorAdapter(this, R.layout.simpletextview_8_no_price, c, datafields, uiFields, mydbHelper.database, sql_query_stock, iMaxItemCount);
		
		this.stockListView.setAdapter(stockListAdapter);
		// The old helper is closed only after the new adapter is set, so the list view never holds
		// an adapter whose database is already closed.
		if (this.stockDbHelper != null)
			this.stockDbHelper.close();
		this.stockDbHelper = mydbHelper;
				
		//求合计值
		SQLiteDatabase db = mydbHelper.database;
		// These locals snapshot the filter fields and shadow them for the rest of the method; the
		// totals SQL below reads the snapshot.
		long productId = this.productId;
		long warehouseId = this.warehouseId;
		String productTypeIds = this.productTypeIds;
		boolean containZeroStock = this.containZeroStock;
		String orderBy = this.orderBy;
				
		// The totals query adds a product-status condition that the paged query does not have.
		String strSQLFilter = "select *," +
				"round([T_STOCK].[nQuantity], " + mydbHelper.decimalPlaces +")"
				+ " as nQuantity,"
				+ "round([T_STOCK].[fStockPrice], " + mydbHelper.decimalPlaces +")"
				+ " as fStockPrice,"
				+ "round(T_STOCK.fStockPrice*T_STOCK.nQuantity, " + mydbHelper.decimalPlaces +")"
				+ " as fStockAmount,"
				+ "T_WAREHOUSE.sName as sWarehouseName," //WarehouseName
				
				+ "T_STOCK.sProductName as sProductName" //ProductName 获得产品名称

				+ " from T_STOCK"
				
				+ " inner join T_WAREHOUSE on T_STOCK.nWarehouseID=T_WAREHOUSE._id"
				
				//从产品档案获得产品类别
				+ " inner join T_PRODUCT on "   
				+ "T_STOCK.nProductID = T_PRODUCT._id"
				//产品类别结束
				
				+ " where "
				+ "T_STOCK.nShopID=" + mydbHelper.shopId + " and "
				+ "T_STOCK.sIsActive='Y' and "
				+ "T_WAREHOUSE.sIsActive='Y' "
				+ " and T_PRODUCT.nProductStatus<>600003 ";
		
		// 当不显示库存0的时候		
		if(!containZeroStock){
			strSQLFilter += " and "
					+ "T_STOCK.nQuantity>0" + " ";
		}
		
		//按产品过滤
		if(productId > 0){
			strSQLFilter += " and " 
						+ "nProductID = " + productId;
		}
		
		//按产品类别过滤
		if(!productTypeIds.equals("")){
			strSQLFilter += " and "   
					+ "T_PRODUCT.nProductType in (" + productTypeIds + ")";
		}
		
		//按仓库过滤
		if(warehouseId > 0){
			strSQLFilter += " and " 
						+ "nWarehouseID = " + warehouseId;
		}
				
		//对结果排序
		strSQLFilter += orderBy;		
		
		// Scans every matching row without paging, so totals cover the whole result and not just
		// the loaded page.
		Cursor cSummaryData = db.rawQuery(strSQLFilter, null);
		
		double dTotalAmount = 0;
		double dTotalQty = 0;
				
		// On an empty result moveToFirst is false, both totals stay 0 and the labels show "0.00".
		// The loop runs getCount times starting from the first row. Example: rows with quantity 3
		// and 2 give dTotalQty 5, shown as "5.00".
		if(cSummaryData.moveToFirst()){
			for(int i=0; i<cSummaryData.getCount(); i++){				
				 dTotalAmount += cSummaryData.getDouble(cSummaryData.getColumnIndex("fStockAmount"));
				 dTotalQty += cSummaryData.getDouble(cSummaryData.getColumnIndex("nQuantity"));
				 
				cSummaryData.moveToNext();
				
			} //end 列表
		} //end 有数据
		cSummaryData.close();
		
		// Fixed two decimals regardless of decimalPlaces; for example 3.456 displays as "3.46".
		DecimalFormat df = new DecimalFormat("0.00");
		
		((TextView) this.findViewById(R.id.wms_TotalAmountValue)).setText(df.format(dTotalAmount));
		((TextView) this.findViewById(R.id.wms_TotalQtyValue)).setText(df.format(dTotalQty));
	}//end loadStockList
	
	
	
	@Override
	protected void onActivityResult(int iRequestCode, int iResultCode, Intent resultIntent){
		// Code 1 is the product picker: the "_id" extra becomes productId. The name label changes
		// only if queryProduct finds the row. Other result codes leave the filters untouched.
		if(iRequestCode == 1){ //查询产品
			switch(iResultCode){
				case RESULT_OK:
					DatabaseHelper mydbHelper = new DatabaseHelper(this);
					
					//获得产品名称
					this.productId = resultIntent.getExtras().getLong("_id"); //nProductID
					
					Cursor c= mydbHelper.queryProduct(productId + "");
					String sProductName = "";
					if(c.moveToFirst()){
						sProductName = c.getString(c.getColumnIndex("sProductName"));
						this.productNameText.setText(sProductName);
						
					} //end 返回产品名称
					
					c.close();
					
					mydbHelper.close();
														
				break;
				default:
			} //end switch
			
		}
		else if(iRequestCode == 2){ //查询仓库
			// Code 2 is the warehouse picker: the id comes from the "warehouseID" extra, and the
			// label updates only when getWarehouse returns a row.
			switch(iResultCode){
				case RESULT_OK:
					String sWarehouseName = "";
					
					//获得仓库名称
					this.warehouseId = resultIntent.getExtras().getLong("warehouseID");
					
					DatabaseHelper mydbHelper = new DatabaseHelper(this);
					
					Cursor c= mydbHelper.getWarehouse(warehouseId);
					
					if(c.getCount() >0){
						if(c.moveToFirst()){
							sWarehouseName = c.getString(c.getColumnIndex("sName"));
							
							warehouseText.setText(sWarehouseName);
							
						} //end if
					} //end if
										
					c.close();
					mydbHelper.close();
				break;
			}	//end switch		
			
		} //end iRequestCode
		
		else if(iRequestCode == 3){ //查询产品类别
			
			// Code 3 is the product type picker: it sets both the numeric productTypeId and the
			// string productTypeIds to the same id, and the label comes from the field's
			// sFieldName.
			switch(iResultCode){
				case RESULT_OK:
					String sProductTypeName = "";
					
					//获得产品类别名称
					this.productTypeId = resultIntent.getExtras().getLong("_id");
					this.productTypeIds = String.valueOf(this.productTypeId);
					
					DatabaseHelper mydbHelper = new DatabaseHelper(this);					
					Cursor c= mydbHelper.queryFieldById(productTypeId);					
					
					if(c.getCount() >0){
						if(c.moveToFirst()){
							sProductTypeName = c.getString(c.getColumnIndex("sFieldName"));
							
							productTypeText.setText(sProductTypeName);
														
						} //end if
					} //end if
										
					c.close();
					mydbHelper.close();
				break;
				
			} //end switch
			
		} //end 3
		
	} //end onActivityResult
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Records a "stock" analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "stock");

        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //这个要在setContentView之前使用

	    setContentView(R.layout.warehouse_stock);
	    
	    this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
        this.backButton = (Button)this.findViewById(R.id.ui_titlebar_back_btn);
        this.backButton.setFocusableInTouchMode(true);
        this.helpButton = (Button)this.findViewById(R.id.ui_titlebar_help_btn);
        
        this.searchConditionLayout = (LinearLayout) this.findViewById(R.id.wms_searchCondition_Ll);
        this.stockListLayout = (LinearLayout) this.findViewById(R.id.wms_listview_Ll);
        
        this.productLayout = (LinearLayout) this.findViewById(R.id.wh_productLl);
        this.warehouseLayout = (LinearLayout) this.findViewById(R.id.wh_warehouseLl);
        this.productTypeLayout = (LinearLayout) this.findViewById(R.id.wh_productTypeLl);
        
        this.productTypeText = (TextView) this.findViewById(R.id.wh_productTypeTv);
        this.productNameText = (TextView) this.findViewById(R.id.wh_productTv);
        this.warehouseText = (TextView) this.findViewById(R.id.wh_warehouseTv);
        
        this.searchButton = (Button)this.findViewById(R.id.wh_searchBtn);
        this.cleanSearchButton = (Button)this.findViewById(R.id.wh_cleanSearchBtn);
        
        this.stockListView = (ReloadablePageListView) this.findViewById(R.id.whs_lv);
        this.stockListView.setClickable(true);
        
        //初始化弹出窗体
		this.popupMenuIcon = (ImageView) findViewById(R.id.popup_menu);
	        
        backButton.setOnClickListener(this.backClickListener);
        helpButton.setOnClickListener(this.helpClickListener);
        this.productLayout.setOnClickListener(this.productClickListener);
        this.warehouseLayout.setOnClickListener(this.warehouseClickListener);
        this.productTypeLayout.setOnClickListener(this.productTypeClickListener);
        this.searchButton.setOnClickListener(this.searchClickListener);
        this.cleanSearchButton.setOnClickListener(this.cleanSearchClickListener);
		this.popupMenuIcon.setOnClickListener(this.popupMenuClickListener);
        
        //initialize variables
        SharedPreferences settings = this.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
        // Must be read before showStockList at the end of onCreate, so the first search already
        // honours the preference.
        this.containZeroStock = settings.getBoolean("cf_containZeroStockConf", false);
        
        sortOptions = new ArrayList<HashMap<String,String>>();
		this.addSortOption("nQuantity", "按数量", "asc", "升序");
		this.addSortOption("fStockAmount", "按库存金额", "desc", "降序");
        
        this.sortOptions = sortOptions;
        
        // Default sort is set before the first load; without it both queries would have no ORDER
        // BY clause.
        this.orderBy = " order by " + 
        	"[T_STOCK]" + "." + "[sProductName] " +
        	"asc" + " ";
        
        ((TextView) this.findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_stock_management);
        
        //隐藏金额
        ((TextView) this.findViewById(R.id.wms_TotalAmountTitle)).setVisibility(View.GONE);
		((TextView) this.findViewById(R.id.wms_TotalAmountValue)).setVisibility(View.GONE);
        
        // Triggers the first search once every view, listener and filter default is in place.
        showStockList();

        ShopSettings shopSettings = new ShopSettings(this);
		// When checkActiveField holds and not all data has been downloaded, a dialog offers to
		// download. Its buttons are handled by ChargeHelpListener and NotDownloadClickListener.
		if (shopSettings.checkActiveField() && !ShopSettings.isAllDataDownloaded()) 
		{
			new AlertDialog.Builder(StockListWithNoPrice.this)
			.setTitle(this.getString(R.string.download_data_title))
			.setMessage(this.getString(R.string.download_data_message))
    		.setPositiveButton(R.string.product_change_download_button, new ChargeHelpListener(this))
    		.setNegativeButton( this.getString(R.string.product_change_not_download_button), new NotDownloadClickListener(this))
    		.show();
		}
        
    }//end onCreate(Bundle savedInstanceState)
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		
		// Stops any running network receiver and dismisses the progress dialog so neither outlives
		// the paused screen.
		if(this.networkTask !=null)
		{
			this.networkTask.stopReceiver();
			this.networkTask = null;
		}
		
		if(this.progressDialog != null)
		{
			this.progressDialog.dismiss();
			this.progressDialog= null;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the helper kept for the last adapter; without this its database would stay open
		// after the activity is gone.
		if (this.stockDbHelper != null)
			this.stockDbHelper.close();
	}
	
}
