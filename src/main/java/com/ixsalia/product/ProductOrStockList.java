/*
 * Base activity for product and stock lists on top of ShowData: it loads products through
 * ProductManager on an AsyncTask and shows them in one adapter, in pages of 50. Subclasses supply
 * the title bar, sort options, row binding and the action for a tap. onCreate wires the adapter,
 * scan button, type and sort pop-ups, then starts the first query through applySearch(null). The
 * search text, selectedTypeId, sortId and filterId are shared state read by every LoadTask.
 * Results from superseded tasks are dropped by matching request ids.
 */
package com.ixsalia.product;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.producttype.name.ProductType;
import com.ixsalia.stock2.ProductManager;
import com.ixsalia.ui.main201404.activity.ShowData;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;
import com.ixsalia.util.UiListeners;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ProductOrStockList extends ShowData {

	public ProductOrStockList() {
		super();
	}

	/**
	 * Created in onCreate and closed in onDestroy; its pageIndex is the paging position that
	 * applySearch resets and onSearchToggled restores.
	 */
	public ProductManager dataHelper;
	
	/**
	 * Request code for opening an item to edit; onActivityResult matches it to patch, remove or
	 * reload rows.
	 */
	protected final int refreshCode = 2;
	/**
	 * Set by subclasses in onPrepare.
	 */
	public boolean editMode;

	@Override
	public abstract void onPrepare() ;

	public SpinnerPopup spinnerHelper;

	public abstract void initTitleBar();

	public abstract String[] getSortLabels();
	public abstract String[] getSortValues();
	/**
	 * Passed unchanged to listProducts on every load.
	 */
	public String sortId;

	/**
	 * 标记原来的页索引，用于切换“搜索、全部显示”时保持列表原来位置
	 */
	int savedPage;

	/**
	 * null means no search text, in which case a load applies the selected type.
	 */
	private String currentSearchText;
	/**
	 * Id of the most recently started LoadTask; any other task ignores its own results.
	 */
	String currentRequestId;
	
	/**
	 * Builds the sort pop-up entries: a leading no-sort entry with an empty id, then one entry per
	 * label paired by index with getSortValues. Labels {A, B} with values {x, y} give ("nosort",
	 * ""), (A, x), (B, y). The values array must be at least as long as the labels. Picking an
	 * entry calls SortSelectCallback.
	 */
	private void initSortFilter() {
		String[] values = getSortValues();
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> m = new HashMap<String, String>();
		String nosortText = getString(R.string.ui_201410_nosort);
		m.put("name", nosortText);
		m.put("id", "");
		data.add(m);
		String[] types = getSortLabels();
		for (int i = 0; i < types.length; i++) {
			m = new HashMap<String, String>();
			m.put("name", types[i]);
			m.put("id", values[i]);
			data.add(m);			
		}
		View v = findViewById(R.id.sort);
		TextView spinner = (TextView) v.findViewById(R.id.spinner_name);
		spinner.setText(nosortText);
		// The empty tag matches the empty id of the no-sort entry.
		spinner.setTag("");
		spinnerHelper.attach(v, spinner, getString(R.string.ui_201406_filter_sort_title), data, new SortSelectCallback(this));
	}

	private final int firstPage = 1;

	@Override
	public final void onSearchTextChanged(Editable s) {
		applySearch(s);
	}

	/**
	 * query. 搜索条件发生变化，重新查询更新全部内容和要显示的内容
	 * Sub-class can override this method to supply additional actions. 
	 */
	@Override
	public void applySearch(final CharSequence s) {
		// null stays null, so the load that follows applies the type filter.
		currentSearchText = s == null ? null : s.toString();
		// Every new query starts again from page 0.
		dataHelper.pageIndex = 0;
	
		// Outside a search the whole main list is replaced, so the saved scroll position is
		// cleared and the list jumps to the top.
		if (!isSearchActive()) {
			DataAdapter.clearScrollPosition(adapter.scrollPosition);
			listView.setSelection(0);
		}
		// A single-element array leaves loadMore false, so the results replace the rows rather
		// than append.
		LoadTask lt = new LoadTask();
		lt.execute(new String[]{currentSearchText});
		
		// The hook runs right after the task starts, before any results arrive.
		onSearch(currentSearchText);
	}

	public void onSearch(String query) {
	}

	/**
	 * Set by SortSelectCallback; a non-empty value makes onActivityResult query again after an
	 * edit instead of patching the row.
	 */
	public String filterId = ""; 

	/**
	 * Caches a row's TextViews; getView stores it as the row view's tag.
	 */
	public final class ProductViewHolder {
		protected ProductViewHolder(TextView productName,
				TextView warehouseName, TextView qty, TextView unitName,
				TextView salesPriceT, TextView salesPriceE,
				TextView buyPriceT, TextView buyPriceE) {
			super();
			this.productName = productName;
			this.warehouseName = warehouseName;
			this.qty = qty;
			this.unitName = unitName;
			this.salePriceLabel = salesPriceT;
			this.salePrice = salesPriceE;
			this.buyPriceLabel = buyPriceT;
			this.buyPrice = buyPriceE;
		}
		public TextView productName;
		public TextView warehouseName;
		public TextView qty;
		public TextView unitName;
		/** 售价 label */
		public TextView salePriceLabel;
		/** 售价 */
		public TextView salePrice;
		/** 进价 label */
		public TextView buyPriceLabel;
		/** 进价 */
		public TextView buyPrice;
	}
	
	/**
	 * Called once for each newly inflated row, not for recycled ones.
	 */
	public abstract void bindViewHolder(ProductViewHolder holder);

	/**
	 * Called on every getView, after the name, quantity and unit are set.
	 */
	public abstract void bindRow(ProductViewHolder holder, final HashMap<String, String> row);

	public abstract void openItem(HashMap<String, String> item, long productId,
			String productName, Intent intent, int position) ;

	@Override
	public final void onItemClick(HashMap<String, String> item,
			Intent intent, final int position) {

		// productID must parse as a long; a missing or non-numeric value throws
		// NumberFormatException.
		String v = item.get("productID");
		long productId = Long.parseLong(v);
		String productName = item.get("productName");
		openItem(item, productId, productName, intent, position);
	}

	@Override
	public final void onSearchToggled(boolean isStart) {
		super.onSearchToggled(isStart);
		
		// Starting a search shows resultItems and turns scrolling off. Ending it clears the
		// results and the search text, restores savedPage, shows dataItems again and turns
		// scrolling on only if they are not empty.
		if (isStart) {
			adapter.setData(resultItems);
			setScrollEnabled(false);
		} else {
			resultItems.clear();
			currentSearchText = null;
			dataHelper.pageIndex = savedPage;
			setScrollEnabled(!dataItems.isEmpty());
			adapter.setData(dataItems);
		}
	}

	/**
	 * Set whether scroll bar is enabled.
	 * 
	 * This method is being called when list items changed. Sub-class is recommended to override this method if needed.
	 * @param scrollable
	 */
	public void setScrollEnabled(boolean scrollable) { 
	}

	/**
	 * 显示列表底部的加载栏。
	 */
	public void loadFirstPage() {
		// Only shows the footer; the query itself starts in applySearch.
		setFooterVisible(true);
	}

	@Override
	public final void fillData() {
		// spinnerHelper is created here; the type and sort pop-ups in onCreate attach to it.
		setContentView(R.layout.ui201404_basicdata_commodity_tabulatio);
		spinnerHelper = new SpinnerPopup(this);
		initTitleBar();
	}

	@Override
	public final void loadData() {
		new StringBuilder("下拉加载了数据，页数是：").append(dataHelper.pageIndex);
		LoadTask lt = new LoadTask();
		// The second element sets loadMore, so this page is appended; pageIndex is not reset here.
		lt.execute(new String[]{currentSearchText, "load"});
	}

	/**
	 * Called after filter changed.
	 */
	public void onFilterChanged() { }

	protected void hasFooter() { }
	
	@Override
	public final void onReset() {
		super.onReset();
		
		// Hides the footer after the base reset.
		setFooterVisible(false);
	}

	/**
	 * Runs one listProducts query off the UI thread and applies its rows to the adapter on the UI
	 * thread.
	 */
	final class LoadTask extends AsyncTask<Object, Void, Object> {
		private String requestId;

		boolean loadMore;

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Each started task overwrites currentRequestId, so only the latest task applies its
			// results. The concatenation builds a new String object for each task, so the
			// reference check below tells tasks apart even within the same millisecond.
			requestId = System.currentTimeMillis() + "";
			currentRequestId = requestId;
		}

		@Override
		protected final Object doInBackground(Object... params) {
			String[] strs = (String[]) params;
			loadMore = strs.length > 1;
			String searchText = strs[0];
			
			String typeId = "";
			// The type filter applies only without search text: with type "5" selected and text
			// "tea", typeId stays "".
			if (searchText == null) {
				typeId = selectedTypeId;
			}
			ArrayList<HashMap<String, String>> list = dataHelper.listProducts(searchText, typeId, sortId, filterId);
			// pageIndex is read as listProducts leaves it, and saved only outside a search, so
			// closing a search returns to it.
			int pageIndex = dataHelper.pageIndex;
			if (!isSearchActive()) {
				savedPage = pageIndex;
			}
			return list;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result) {
			ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) result;
			super.onPostExecute(list);
			
			// Results from a task whose id is not the one stored last are dropped, so a slow
			// earlier query cannot overwrite a newer one.
			if (currentRequestId == null  ||  requestId != currentRequestId) {
				return;
			}
				
			if (list != null) {

				// 满一页时认为还有更多数据
				final boolean hasMore = list.size() == 50;
			
				if (loadMore) {
					adapter.appendData(list, hasMore);
				} else {
					// A full reload clears the existing rows before adding the new page.
					adapter.data.clear(); 
					adapter.appendData(list, hasMore);
				}

				setFooterVisible(hasMore);
				setScrollEnabled(!adapter.isEmpty());
			}
		}
	}
	
	/**
	 * List adapter that inflates and binds product rows and keeps scroll position only for the
	 * main list.
	 */
	final class ProductAdapter extends DataAdapter {
		
		public ProductAdapter(ArrayList<HashMap<String, String>> data) {
			super(data);
		}
		
		@Override
		public final void onBeforeSet() {
			super.onBeforeSet();

			// The identity check means the scroll position is saved and restored only while the
			// adapter holds dataItems, not search results.
			if (data == dataItems) {
				saveScrollPosition(scrollPosition);
			}
		}
		
		@Override
		public final void onAfterSet() {
			super.onAfterSet();

			if (data == dataItems) {
				restoreScrollPosition(scrollPosition);
			}
		}
		
		@Override
		public final View getView(int position, View rowView, ViewGroup parent) {
			View view;
			// A row is inflated and its holder built only when no recycled view is given;
			// bindViewHolder runs only in that case.
			if (rowView == null) {
				// holder用来暂时存放已经findByViewId过的view
				ProductViewHolder holder;
				view = LayoutInflater.from(ProductOrStockList.this).inflate(R.layout.ui201404_basicdata_commodity_tabulatio_item, null);
				
				TextView productName = (TextView) view.findViewById(R.id.productName);
				TextView warehouseName = (TextView) view.findViewById(R.id.warehouseName);
				TextView qty = (TextView) view.findViewById(R.id.qty);
				TextView unitName = (TextView) view.findViewById(R.id.unitName);
				TextView salePriceLabel = (TextView) view.findViewById(R.id.salesPrice_t);
				TextView salePrice = (TextView) view.findViewById(R.id.salesPrice_e);
				TextView buyPriceLabel = (TextView) view.findViewById(R.id.buyPrice_t);
				TextView buyPrice = (TextView) view.findViewById(R.id.buyPrice_e);
				
				holder = new ProductViewHolder(
						productName, warehouseName, qty, unitName, salePriceLabel, salePrice, buyPriceLabel, buyPrice);
				
				view.setTag(holder);
				bindViewHolder(holder);
			} else {
				view = rowView;
			}
			// Both new and recycled rows get their holder from the tag.
			ProductViewHolder holder = (ProductViewHolder) view.getTag();
			
			HashMap<String, String> hashmap = getRow(position);
			holder.productName.setText(hashmap.get("productName"));
			holder.qty.setText(hashmap.get("stockQty"));
			holder.unitName.setText(hashmap.get("unitName"));

			bindRow(holder, hashmap);
			
			return view;
		}
		
		@Override
		public final void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		
			// Shows either the list or the no-data view, never both.
			if (isEmptyResult()) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Set by TypeSelectCallback; the default entry's empty id means no type filter.
	 */
	public String selectedTypeId = "";
	private View emptyView;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled child leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:  // scan
				// The scanned barcode is read from the "settings" preferences under sBarcode, not
				// from the result intent, and put into the search field.
				SharedPreferences sp = getSharedPreferences("settings", MODE_PRIVATE);
				//从调用统码枪那边获取返回的值
				String sBarcode = sp.getString("sBarcode", ""); 
				if(sBarcode!=null){
					sBarcode = sBarcode.trim();
				}
				showSearchBar();
				searchFragment.getSearchEdit().setText(sBarcode);
				break;

			case refreshCode:
				if (data != null) {
					int index = data.getIntExtra("index", -1);
					// index=-1时重新查询列表显示
					if (index == -1) {
						mSharedPreferences.setListViewUpdate(true);
						this.onStart();
					} else {
						String action = data.getAction();
						if ("product_update".equals(action)) {
							// 已选择排序时直接重新查询
							if (filterId != null  &&  filterId.length() != 0) {
								mSharedPreferences.setListViewUpdate(true);
								this.onStart();
							} else {
								// Otherwise the row at index is patched in place from the returned
								// extras; index must be within the adapter's rows.
								String productName = data.getStringExtra("productName");
								String buyPrice = data.getStringExtra("buyPrice");
								String salePrice = data.getStringExtra("salePrice");
								String qty = data.getStringExtra("stockQty");
								String unitName = data.getStringExtra("unitName");
								HashMap<String, String> item = adapter.getRow(index);
								item.put("productName", productName);
								item.put("buyPrice", buyPrice);
								item.put("salePrice", salePrice);
								item.put("stockQty", qty);
								item.put("unitName", unitName);
								adapter.notifyDataSetChanged();
							}
						} else if ("product_delete".equals(action)) {
							// The int overload removes by position, so the row at the returned
							// index is dropped.
							adapter.data.remove(index);
							adapter.notifyDataSetChanged();
						}
					}
				}
				
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter wraps dataItems before the list view is given it.
		adapter = new ProductAdapter(dataItems);
		
		loadFirstPage(); 
		listView.setAdapter(adapter);
		
		emptyView = findViewById(R.id.no_data);
		
		findViewById(R.id.btnScan).setOnClickListener(new UiListeners.StartActivityListener(ProductOrStockList.this, CaptureActivity.class, 1));
		
		// dataHelper must exist before hasFooter and applySearch run at the end of this method,
		// since both use it.
		dataHelper = new ProductManager(this);

		// query listener
		findViewById(R.id.query).setOnClickListener(new QueryClickListener(this));

		dataHelper.regenerateSearchText();

		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		String defaultName = getString(R.string.ui_201404_productType_defaultParentName);
		
		// The type pop-up starts with a default entry whose empty id means all types; ProductType
		// appends the rest and is closed right after.
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("name", defaultName);
		m.put("id", "");
		data.add(m);
		ProductType pp = new ProductType(this);
		pp.fillNameIdList(data, mSharedPreferences.isShowGlobalProductType());
		pp.close();
		
		View v = findViewById(R.id.type);
		TextView spinner = (TextView) v.findViewById(R.id.spinner_name);
		spinner.setText(defaultName);
		spinner.setTag("");
		spinnerHelper.attach(v, spinner, getString(R.string.type_ui_titlebar), data, new TypeSelectCallback(this));
					
		initSortFilter();
		
		// hasFooter runs before the first query; ProductList uses it to put the product count in
		// the search hint.
		hasFooter();
		// The first load runs with no search text, so the selected type applies.
		applySearch(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the ProductManager created in onCreate.
		dataHelper.close();
	}

}
