/*
 * Lists stock per product and warehouse on top of ProductOrStockList, filling its hooks for row
 * binding, sorting, searching and the title bar. onPrepare reads the window id from preferences to
 * pick a mode. In edit mode, tapping a row opens StockChangeQty; in selection mode, the tapped
 * product id is returned to the caller. A header with quantity and price totals is added above the
 * rows. Each search starts a StockSearchTask unless the loading flag is set. The stock price
 * column and its total are shown only with report permission.
 */
package com.ixsalia.stock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.auth.permission.WindowAccess;
import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.product.ProductOrStockList;
import com.ixsalia.settings.ShopSettings;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 库存查询
 */
public class StockList extends ProductOrStockList
{
	TextView stockQtySum;

	TextView stockPriceSum;

	/**
	 * Set by onFilterChanged so that the next onSearch call is ignored once; onSearch then clears
	 * it.
	 */
	private boolean skipNextSearch;

	private boolean showStockPrice; // 是否显示库存价字段

	private View headerLayout;

	/**
	 * headerView is the inflated header added to the list; headerLayout is the totals row inside
	 * it, whose visibility setScrollEnabled toggles.
	 */
	private View headerView;

	ProgressDialog progressDialog = null;

	ReceiverNetworkClient networkTask8 = null;

	/** 当前窗口（settings/sWindowID），1213 为修改库存 */
	String windowId = "";

	/**
	 * Built in onPrepare as "stock_list_" plus the window id, for example "stock_list_1213".
	 */
	String listTag = "";

	/** StockSearchTask 计算合计期间为 true */
	boolean loading = false;

	final boolean isLoading()
	{
		return loading;
	}

	/**
	 * The sale price slot of the shared row holder shows the stock price, and the warehouse column
	 * shows the warehouse name.
	 */
	@Override
	public final void bindRow(ProductViewHolder productViewHolder, HashMap<String, String> itemData)
	{
		productViewHolder.salePrice.setText(itemData.get("stockPrice"));
		productViewHolder.warehouseName.setText(itemData.get("warehouseName"));
	}

	/**
	 * Adapts the product row layout for stock: the buy price is hidden and the warehouse is shown.
	 * With report permission the sale price slot is relabelled as stock price and given layout
	 * weight 1; without it, both label and value are removed from the layout.
	 */
	@Override
	public final void bindViewHolder(ProductViewHolder productViewHolder)
	{
		productViewHolder.buyPriceLabel.setVisibility(View.GONE);
		productViewHolder.buyPrice.setVisibility(View.INVISIBLE);
		productViewHolder.warehouseName.setVisibility(View.VISIBLE);
		if(showStockPrice){
			productViewHolder.salePriceLabel.
				setText(R.string.ui_201410_product_list_stockprice);
			LinearLayout.LayoutParams params = 
					(LinearLayout.LayoutParams) productViewHolder.salePrice.getLayoutParams();
			params.weight = 1;
		}else{
			productViewHolder.salePriceLabel
				.setVisibility(View.GONE);
			productViewHolder.salePrice
				.setVisibility(View.GONE);
		}
	}

	@Override
	public final void applySearch(CharSequence searchInput)
	{
		super.applySearch(searchInput);
	}

	@Override
	public final void setScrollEnabled(boolean enabled)
	{
		// The totals header is shown only when scrolling is enabled and no totals calculation is
		// running; otherwise it is gone.
		if (enabled && !isLoading())
		{
			headerLayout.setVisibility(View.VISIBLE);
		} else
		{
			headerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPrepare()
	{
		// An absent window id gives "", which turns edit mode off.
		windowId = getSharedPreferences("settings", Context.MODE_PRIVATE).getString("sWindowID", "");
		editMode = "1213".equals(windowId);
		listTag = "stock_list_" + windowId;
		// Inflated without a parent; loadFirstPage attaches it to the list.
		headerView = LayoutInflater
				.from(this).inflate(
						R.layout.ui201404_basicdata_commodity_tabulatio_item_top,
						null);
		headerLayout = headerView.findViewById(R.id.product_top_l);
		stockPriceSum = ((TextView)headerLayout.findViewById(R.id.stockPrice_sum));
		stockQtySum = ((TextView)headerLayout.findViewById(R.id.stockQty_sum));
		
		WindowAccess windowAccess = new WindowAccess(this);
		// Read once here and then used by bindViewHolder for every row.
		showStockPrice = windowAccess.hasReportPermission();
		windowAccess.close();
		if(!showStockPrice){
			stockPriceSum.setVisibility(View.INVISIBLE);
			headerLayout.findViewById(R.id.stockPrice_sum_t).setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public final void onFilterChanged()
	{
		skipNextSearch = true;
	}

	/**
	 * 初始化顶部栏
	 */
	@Override
	public final void initTitleBar(){
		WarehouseDao warehouseDao = new WarehouseDao(this);
		String allLabel = getString(R.string.ui_201410_stockcheck_allwareouse);
		ArrayList<HashMap<String, String>> warehouseList = 
			 warehouseDao.buildWarehouseList(allLabel, "0");
		warehouseDao.close();
		// The sort resets to "0" whenever the title bar is built.
		sortId = "0";
		// A warehouse list with two or fewer entries gets the plain title bar; longer lists get a
		// warehouse spinner that reports the choice to WarehouseSelectListener.
		if(warehouseList.size() <= 2)
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		else
			spinnerHelper.initSpinnerTitleBar(this, getString(R.string.ui_201404_warehouse_title), 
					warehouseList, new WarehouseSelectListener(this));
		
		TextView backView =  ((TextView) findViewById(R.id.ui_titlebar_back_btn));
		backView.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.main_menu_category_stock);
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.GONE);
		
		setTitleBarViews(backView, R.drawable.ixsalia_201404_return_arrow, null, 0);
	}

	@Override
	public final String[] getSortLabels()
	{
		return getResources().getStringArray(R.array.ui_201410_stock_sort_lab);
	}

	@Override
	public final String[] getSortValues()
	{
		return getResources().getStringArray(R.array.ui_201410_stock_sort_value);
	}

	@Override
	public final void openItem(HashMap<String, String> itemData,
			long productID, String sProductName, Intent intent, int requestCode)
	{
		Bundle bundle = new Bundle();
		if (editMode)// 编辑模式：跳转到修改库存界面
		{
			intent.setClass(StockList.this, StockChangeQty.class);
			// A row without a parseable warehouseID opens nothing, while a bad unitID falls back
			// to 0.
			long warehouseID;
			try
			{
				warehouseID = Long.parseLong(itemData.get("warehouseID"));
			} catch (NumberFormatException e1)
			{
				e1.printStackTrace();
				return;
			}
			bundle.putLong("nWarehouseID", warehouseID);// 仓库ID
			long unitID;
			try
			{
				unitID = Long.parseLong(itemData.get("unitID"));
			} catch (NumberFormatException e1)
			{
				e1.printStackTrace();
				unitID = 0l;
			}
			bundle.putString("sProductName", sProductName);
			bundle.putLong("nProductID", productID);
			bundle.putLong("nProductUnit", unitID);
			intent.putExtras(bundle);
			startActivity(intent);
		} else
		// 选择模式：返回所选商品
		{
			// Returns the product id under "_id" on the launching intent with RESULT_OK and closes
			// the list.
			bundle.putLong("_id", productID);
			setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));
			finish();
		}
	}

	@Override
	public final void onSearch(String newText)
	{
		// Exactly one call is dropped after a filter change; later calls search again.
		if (skipNextSearch)
		{
			skipNextSearch = false;
		} else
		{
			// While totals are loading, a new search is dropped, not queued.
			if (!isLoading())
			{
				// The type id is sent only when newText is null; a text search sends an empty type
				// id. The current sortId is always sent.
				String typeId = "";
				if (newText == null)
				{
					typeId = selectedTypeId;
				}
				new StockSearchTask(this).execute(new String[] { newText, typeId, sortId});
			}
		}
	}

	@Override
	public final void loadFirstPage()
	{
		// The totals header is added after the base class loads the first page.
		super.loadFirstPage();
		listView.addHeaderView(headerView);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShopSettings shopSettings = new ShopSettings(this);
		// The download prompt appears only when checkActiveField is true and not all data is
		// downloaded; the negative button has no listener, so it only closes the dialog.
		if(shopSettings.checkActiveField() && !ShopSettings.isAllDataDownloaded()){
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.download_data_title))
			.setMessage(getString(R.string.download_data_message))
			.setPositiveButton(
				R.string.product_change_download_button,
				new StockListDialogClickListener(StockList.this)
			)
			.setNegativeButton(getString(
				R.string.product_change_not_download_button), null)
			.show();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the receiver and dismisses the dialog, clearing both fields so a repeated pause
		// skips these steps.
		if (networkTask8 != null) {
			networkTask8.stopReceiver();
			networkTask8 = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}	
	}
}
