/*
 * Runs a product multiselection screen that subclasses complete by supplying the data source, the
 * target screens and saveSelection. It fills warehouse and product-type spinner popups, loads
 * product rows page by page from dataSource into productAdapter through ProductQueryTask, and lets
 * the user set a price, quantity, note and gift values for each row in a PriceQtyInputDialog.
 * Selection state lives in productStore, which is the data source's selectionItems, while
 * selectedProducts holds the row maps; refreshSelectedPrices copies store values back into those
 * maps before they are saved. onResume rebuilds the spinners only while the refreshProductList
 * preference is true, and the first product load waits until both a warehouse and a type have been
 * chosen. Scan, add-product, template and settlement screens report back through onActivityResult
 * by request code, handing lists over as AppPreferences objects.
 */
package com.ixsalia.modules.multiselection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.producttype.name.ProductType;
import com.ixsalia.sales.order.SalesDocQuery;
import com.ixsalia.template.AllTemplateList;
import com.ixsalia.ui.dialog.PriceQtyInputDialog;
import com.ixsalia.ui.edittext.EditText;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.PreciseMath;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

/**
 * Subclasses must provide createDataSource, openAddProduct, openTemplateList, saveSelection and
 * onScanButtonClick; everything else here works through the MultiSelectionHandler that
 * createDataSource returns.
 */
public abstract class MultiselectionForProductActivity extends
		MultiselectionActivity {

	/**
	 * Loads one page of products off the UI thread and swaps the result into productAdapter. It
	 * works on copies of currentPage and maxPage and stores them back in onPostExecute;
	 * totalProductCount is set by countPages.
	 */
	private final class ProductQueryTask extends AsyncTask {
		/**
		 * Search text passed to countPages and to queryItems; it is empty for the normal browse
		 * list.
		 */
		String keyword;

		/**
		 * 0 recounts the pages and loads the page in currentPage, 1 moves one page forward and -1
		 * one page back; any other value loads currentPage without recounting and leaves
		 * scrollTarget at 0.
		 */
		int mode;

		/**
		 * Filters handed straight to queryItems; onFilterChanged, onRefresh and
		 * onSearchTextChanged pass "0" as the type id while search is active.
		 */
		String warehouseId;
		String typeId;

		public ProductQueryTask(int mode, String keyword, String warehouseId,
				String typeId) {
			this.mode = mode;
			this.keyword = keyword;
			this.warehouseId = warehouseId;
			this.typeId = typeId;
		}

		/**
		 * isStart is true on page 0 or 1, and isEnd once page reaches pages - 1; both are
		 * recomputed after the page step, and isEnd decides in onPostExecute whether the loading
		 * footer stays.
		 */
		boolean isStart;

		boolean isEnd;

		boolean hasFooter;

		/**
		 * Row to select after the cursor swap; doInBackground sets it according to the mode.
		 */
		int scrollTarget = 0;

		int page;

		int pages;

		/**
		 * Number of row views on screen when the task started, used to place the forward-scroll
		 * target.
		 */
		int visibleCount;

		@Override
		protected final void onPreExecute() {
			// Snapshot taken on the UI thread, because mainList must not be read from
			// doInBackground.
			page = currentPage;
			pages = maxPage;
			hasFooter = mainList.getFooterViewsCount() != 0;
			visibleCount = mainList.getChildCount();
		}

		@Override
		protected final Object doInBackground(Object... p) {
			if (mode == 0) {
				// Only a fresh load recounts, so paging moves reuse maxPage and do not rerun the
				// count query on every scroll.
				pages = countPages(keyword);
			}
			// First pass of the flags uses the page before stepping, so a step past either end can
			// be refused.
			isStart = (page == 0) || (page == 1);
			isEnd = (page >= (pages - 1));
			Log.i("tag", String.format(
					"doInBackground cur: %d, max: %d, isStart: %b, isEnd: %b",
					page, pages, isStart, isEnd));

			// Returning null at an edge makes onPostExecute skip the cursor swap but still store
			// page and pages and update the footer; for example, with pages 3 and page 2, isEnd
			// holds and mode 1 returns null.
			switch (mode) {
			case 1:
				if (isEnd) {
					return null;
				} else {
					page++;
				}
				break;
			case -1:
				if (isStart) {
					return null;
				} else {
					page--;
				}
				break;
			}

			// Keeps page inside 0..pages; with zero products countPages returns 0, so the page 1
			// set by generateCurrentProductList is pulled down to 0.
			if (page < 0) {
				page = 0;
			} else if (page > pages) {
				page = pages;
			}

			// Recomputed for the stepped page, so onPostExecute sees the flags of the page
			// actually loaded.
			isStart = (page == 0) || (page == 1);
			isEnd = (page >= (pages - 1));

			// The window starts one previousPageSize before the page start, clamped at 0, and c
			// becomes the page's offset inside that window. With both sizes at 50: page 2 gives c
			// 100, start 50, c reset to 50 and end 100; page 1 gives start 0, c 50 and end 100;
			// page 0 gives start -50 clamped to 0, c staying 0 and end 50.
			int c = (page * pageSize);
			int start = (c - previousPageSize);
			if (start < 0) {
				start = 0;
			} else {
				c = previousPageSize;
			}

			int end = c + pageSize;


			// Runs on the background thread with the task's own filters plus the activity's
			// typeFilter; how start and end bound the rows is decided by the data source.
			Cursor cursor = dataSource.queryItems(
					getApplicationContext(), keyword, warehouseId, typeId, start, end, typeFilter);
			// A forward move puts the previously last rows near the bottom of the screen: c 50
			// with 10 visible rows gives 42. A backward move selects pageSize - 1, which is 49,
			// and a fresh load goes to the top.
			switch (mode) {
			case 1:
				scrollTarget = c - visibleCount + 2;
				break;
			case -1:
				scrollTarget = pageSize - 1;
				break;
			case 0:
				scrollTarget = 0;
			}

			return cursor;
		}

		@Override
		protected final void onPostExecute(Object result) {
			// Null when doInBackground stopped at an edge.
			Cursor c = (Cursor) result;
			// Written back even when no cursor came back, so currentPage always matches the page
			// the flags were computed for.
			currentPage = page;
			maxPage = pages;
			// When the activity is finishing, the list is left alone and the new cursor is closed
			// so it is not left open.
			if (!isFinishing()) {
				// On the last page the loading footer is removed; if the list has no adapter yet,
				// one is bound first, and any failure of the removal is only logged.
				if (isEnd) {
					try {
						if (mainList.getAdapter() == null) {
							bindProductAdapter();
						}
						mainList.removeFooterView(loadingView);
					} catch (Exception exception) {
						Log.i("tag", "remove failed");
						exception.printStackTrace();
					}
				} else {
					// Uses the footer count sampled in onPreExecute, so a second loading footer is
					// not added.
					if (!hasFooter) {
						Log.i("tag", "adding progressBar");
						mainList.addFooterView(loadingView);
					}
				}

				// The adapter takes over the cursor through swapCursor; the list then jumps to
				// scrollTarget and the full-screen loading layout shown by
				// generateCurrentProductList is hidden.
				if (c != null) {
					if (productAdapter == null) {
						bindProductAdapter();
					}
					productAdapter.swapCursor(c);
					productAdapter.notifyDataSetChanged();
					mainList.setSelection(scrollTarget);
					CommonUtil.hide(loadingLayout);
				}
			} else if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * 10 is the request code for openSettlementClass and 11 for an item note editor; scan, add
	 * product and template use the literal codes 2, 3 and 4.
	 */
	public final int settlementRequestCode = 10;

	public final int itemEditRequestCode = 11;

	/**
	 * These labels are loaded from resources or from dataSource in onCreate; the empty defaults
	 * hold only before that.
	 */
	protected String sortNameText = "";

	protected String sortQtyText = "";

	protected String cancelText = "";

	protected String handleText = "";



	protected String titleString = "";

	public String uncheckedPriceTitle = "";

	public String uncheckedCountTitle = "";

	public String checkedPriceTitle = "";

	public String checkedCountTitle = "";

	protected String headerTitle = "";

	protected String footerTitle = "";


	protected String noteLabel = "";


	protected String defaultUnitText = "";

	protected String deleteLabel = "";

	protected String totalLabel = "";

	protected String qtyLabel = "";

	protected String priceLabel = "";

	protected String backText = "";

	protected String okText = "";

	protected String noProductText = "";

	protected String addProductText = "";

	protected String searchHintText = "";

	protected String noSelectionText = "";

	protected String noSelectionToast = "";

	protected String noWarehouseText = "";

	protected String exitTitle = "";

	protected String exitConfirm = "";

	protected String exitCancel = "";

	protected String exitContent = "";

	protected String totalAmountText = "";

	protected String cannotChangeWarehouseText = "";

	protected String allTypeText = "";

	protected String notEnoughText = "";


	/**
	 * Map keys that bindProductAdapter and the dialogs use to read row maps; all of them are set
	 * in onCreate.
	 */
	public String productNameKey = "";

	public String uncheckedPriceKey = "";

	public String uncheckedCountKey = "";

	public String formatPriceKey = "";

	public String formatQtyKey = "";

	public String productNameKey2 = "";

	public String amountKey = "";

	public String formatPriceKey2 = "";

	public String formatQtyKey2 = "";

	public String formatAmountKey = "";

	public String itemTextKey = "";

	/**
	 * Static, so shared by every instance; ProductQueryTask uses both to size its query window.
	 */
	protected static int previousPageSize = 50;

	protected static int pageSize = 50;

	/**
	 * currentPage is set to 1 by generateCurrentProductList and is otherwise written, like
	 * maxPage, only in ProductQueryTask.onPostExecute.
	 */
	protected int currentPage = 0;

	protected int maxPage = 0;

	/**
	 * Latest total recorded by countPages.
	 */
	protected int totalProductCount = 0;

	protected int lastCount = 0;

	public ListItemAdapter productAdapter = null;

	/**
	 * Row maps of the chosen products; onCreate and onResume bind this to dataSource.items, so the
	 * list object is shared with the data source.
	 */
	protected ArrayList<HashMap<String, Object>> selectedProducts;

	/**
	 * Spinner rows built in onResume; each map carries "id" and "name" for SpinnerPopup plus type-
	 * or warehouse-specific keys.
	 */
	protected ArrayList<HashMap<String, String>> productTypes;

	protected ArrayList<HashMap<String, String>> warehouses;

	/**
	 * Both flags must be true before showGuidesIfNeeded loads anything, and nothing in this class
	 * resets them to false.
	 */
	protected boolean typeSelected = false;

	protected boolean warehouseSelected = false;

	/**
	 * Stays false until showGuidesIfNeeded runs its first-load branch; onRefresh and
	 * onFilterChanged ignore paging until then, and onResume resets it on each rebuild.
	 */
	protected boolean initialLoaded = false;

	protected boolean logEnabled = false;

	/**
	 * Passed unchanged to dataSource.queryItems on every page load.
	 */
	protected int typeFilter = 0;

	public final static String TAG = MultiselectionForProductActivity.class
			.getSimpleName();
	protected ArrayList<HashMap<String, Object>> tempProducts;
	protected View loadingView;
	protected int pendingIndex = -1;
	protected View headerView = null;
	protected TextView titleView = null;
	protected HashMap<String, Object> editingItem = null;
	protected int selectedPosition = -1;
	protected View footerView = null;



	/**
	 * Shared by every row dialog; its decor view's tag holds the row view that opened it, which
	 * the confirm, remove and delete handlers read to get the row position.
	 */
	protected Dialog editDialog;

	/**
	 * "0" is also the id given to the "all types" entry built in onResume.
	 */
	protected String warehouseId = "0";
	/**
	 * Selection store keyed by ProductIdentifier and shared with dataSource.selectionItems.
	 */
	public SelectionItemList productStore;
	protected String typeId = "0";

	protected String businessType = "";
	/**
	 * When true, the confirm handlers compare entered quantities with the row's nQuantity value.
	 */
	protected boolean checkStockLimit = false;
	protected String searchKeyword = "";

	protected PriceQtyInputDialog dialogBuilder;

	public MultiSelectionHandler dataSource;


	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static MultiselectionForProductActivity instance;

	/**
	 * editHandler drives the row dialogs opened by onMainListItemClick and the builder made in
	 * onCreate; mainHandler drives the gift dialog.
	 */
	protected Handler mainHandler = new MainHandler(this);
	private Handler editHandler = new EditHandler(this);
	protected Handler listHandler = new ListHandler(this);

	protected abstract MultiSelectionHandler createDataSource();

	/**
	 * Skips the confirmation that finish shows while products are selected, releasing the data
	 * source before finishing.
	 */
	public void finishWithoutPrompt() {
		dataSource.release();
		super.finish();
	}

	/**
	 * Called after each warehouse or type pick and does nothing until both have been picked at
	 * least once. The first time, it loads products and then shows at most one guide, tested in
	 * this order: the add guide when its preference allows and the shop id equals "101"; the
	 * search guide when more than 50 products match and search was never focused; or the template
	 * guide when an active template exists for this transaction type. Later calls only reload the
	 * list.
	 */
	private void showGuidesIfNeeded() {
		if (warehouseSelected && typeSelected) {
			if (!initialLoaded) {
				generateCurrentProductList(searchKeyword, warehouseId, typeId);

				AppPreferences prefs = new AppPreferences(this);
				boolean isButtonDisplayed = prefs.settingsPrefs.getBoolean(
						"showAddButton", true);
				String shopId = prefs.getShopId("-1");
				int count = prefs.getMultiselectionSearchClickCount();
				boolean isSearchGuide = prefs.settingsPrefs.getBoolean(
						"showMultiselectionSearchGuide", true);
				boolean isTemplateGuide = prefs.settingsPrefs.getBoolean(
						"showTemplateGuide", true);
				String ttype = dataSource.transacType;
				DatabaseHelper databaseHelper = new DatabaseHelper(this);

				// Counts active templates for the data source's transaction type in the current
				// shop; the type is bound as a query parameter.
				String strSql = "SELECT COUNT(_ID) as count FROM [T_TEMPLATE]"
						+ "Where [T_TEMPLATE].[nProductTransacType] = ?"
						+ " and [T_TEMPLATE].[sIsActive] = 'Y'"
						+ " and [T_TEMPLATE].[nShopId]="
						+ databaseHelper.shopId;

				Cursor cursor = databaseHelper.database.rawQuery(strSql,
						new String[] { ttype });
				// Stays 0 when the cursor is null or empty, which leaves the template guide out.
				int recordCount = 0;
				if (cursor != null) {
					if (cursor.getCount() != 0) {
						cursor.moveToFirst();
						recordCount = cursor.getInt(cursor
								.getColumnIndex("count"));
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				databaseHelper.close();

				// The guides are alternatives: once one branch matches, the others are skipped for
				// this load.
				if (isButtonDisplayed && shopId.equals("101")) {
					showAddGuide();
				} else if ((dataSource.countItems(this, searchKeyword, warehouseId, typeId) > 50) && (count == 0)
						&& isSearchGuide) {
					showSearchGuide();
				} else if (recordCount > 0 && isTemplateGuide) {
					showTemplateGuide();
					prefs.disableTemplateGuide();
				}
				prefs.clearCachedPrefs();
				// Set after the guide choice, so later picks take the reload-only branch.
				initialLoaded = true;
			} else {
				generateCurrentProductList(searchKeyword, warehouseId, typeId);
			}
		}
	}

	/**
	 * Adds a blank 54 dp header once; then, if the launching intent carries "sOrderNo", it loads
	 * that order's lines and makes them the whole selection.
	 */
	protected void loadOrderProducts() {

		// The guard stops repeated onResume rebuilds from stacking headers.
		if (mainList.getHeaderViewsCount() <= 0) {
			View headerView = new View(this);
			headerView.setMinimumHeight(CommonUtil.dpToPx(this, 54.0F));
			headerView.setBackgroundResource(R.color.purchase_bg_gray);
			mainList.addHeaderView(headerView);
		}

		Intent intent = getIntent();
		if (intent.hasExtra("sOrderNo")) {

			String sOrderNo = intent.getStringExtra("sOrderNo");
			SalesDocQuery salesDocQuery = new SalesDocQuery(this);
			Cursor cursor = salesDocQuery.getOrderItems(sOrderNo, dataSource.transacType,
					null);
			ArrayList<HashMap<String, Object>> productList = new ArrayList<HashMap<String, Object>>();
			if (cursor != null) {
				if (cursor.getCount() != 0) {
					while (cursor.moveToNext()) {
						HashMap<String, Object> item = new HashMap<String, Object>();
						String productID = cursor.getString(cursor
								.getColumnIndex("nProductID"));
						String warehouseID = cursor.getString(cursor
								.getColumnIndex("nWarehouseID"));
						// Built from the product id and warehouse id; this identifier is the key
						// used in productStore and in every row map.
						ProductIdentifier identifier = new ProductIdentifier(
								productID, warehouseID);

						item.put("nProductID", productID);
						item.put("nProductTransacType", cursor.getString(cursor
								.getColumnIndex("nProductTransacType")));
						item.put("nBPartnerID", cursor.getString(cursor
								.getColumnIndex("nBPartnerID")));
						item.put("sText", cursor.getString(cursor
								.getColumnIndex("sText")));
						item.put("nProductID", cursor.getString(cursor
								.getColumnIndex("nProductID")));
						item.put("nWarehouseID", cursor.getString(cursor
								.getColumnIndex("nWarehouseID")));
						item.put("sProductName", cursor.getString(cursor
								.getColumnIndex("sProductName")));
						item.put("nProductQty", cursor.getString(cursor
								.getColumnIndex("nProductQty")));
						item.put("nProductUnit", cursor.getString(cursor
								.getColumnIndex("nProductUnit")));
						item.put("fPrice", cursor.getString(cursor
								.getColumnIndex("fPrice")));
						item.put("fAmount", cursor.getString(cursor
								.getColumnIndex("fAmount")));
						item.put("fReceived", cursor.getString(cursor
								.getColumnIndex("fReceived")));
						item.put("sItemText", cursor.getString(cursor
								.getColumnIndex("sItemText")));
						item.put("sWarehouseName", cursor.getString(cursor
								.getColumnIndex("sWarehouseName")));
						item.put("nWarehouseID",
								cursor.getString(cursor
										.getColumnIndex("nWarehouseID")));
						item.put("sIdentifier", identifier);

						productList.add(item);
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			salesDocQuery.release();

			// The store is rebuilt from the order lines before selectedProducts is replaced, so
			// both describe the same set.
			syncStoreFromList(productList);

			selectedProducts.clear();
			selectedProducts.addAll(productList);

			// The adapter may not exist yet, because this runs from onResume before the first page
			// load.
			if (productAdapter == null) bindProductAdapter();

			productAdapter.notifyDataSetChanged();

			// The order lines are saved under "selectedList" and then handed on through
			// saveSelection.
			AppPreferences prefs = new AppPreferences(this);
			prefs.saveObject("selectedList", productList);
			prefs.clearCachedPrefs();

			saveSelection();

		}
	}

	/**
	 * Clears the whole store, then marks each list item selected with its price and quantity plus
	 * formatted copies; every item must carry "sIdentifier", "fPrice" and "nProductQty".
	 */
	private void syncStoreFromList(ArrayList<HashMap<String, Object>> list) {
		productStore.itemMap.clear();

		for (HashMap<String, Object> item : list) {
			ProductIdentifier identifier = (ProductIdentifier) item
					.get("sIdentifier");
			String price = (String) item.get("fPrice");
			String qty = (String) item.get("nProductQty");

			productStore.setSelected(identifier, true);
			productStore.setPrice(identifier, price);
			productStore.putFormat(identifier, "sFormatPrice",
					CommonUtil2.formatNumber(this, price, true));
			productStore.setQty(identifier, qty);
			productStore.putFormat(identifier, "sFormatQty",
					CommonUtil2.formatNumber(this, qty, false));
		}
	}

	/**
	 * Inflates the guide bubble under the right side of the top bar, 54 dp down, and turns off the
	 * add-button preference so the bubble shows only once.
	 */
	protected void showAddGuide() {
		AppPreferences prefs = new AppPreferences(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.ui201407_add_guide, null);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		params.topMargin = CommonUtil.dpToPx(this, 54.0F);

		topBarContainer.addView(view, params);
		prefs.hideAddButton();
		prefs.clearCachedPrefs();
	}

	/**
	 * Uses the same bubble layout with the search text, set 162 dp in from the right edge;
	 * disabling the preference keeps it from returning.
	 */
	protected void showSearchGuide() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.ui201407_add_guide, null);

		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(getString(R.string.search_guide));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		params.rightMargin = CommonUtil.dpToPx(this, 162.0F);
		params.topMargin = CommonUtil.dpToPx(this, 54.0F);

		topBarContainer.addView(view, params);
		AppPreferences prefs = new AppPreferences(this);
		prefs.disableMultiselectionGuide();
		prefs.clearCachedPrefs();
	}

	/**
	 * Template variant of the bubble, 54 dp in from the right edge; the preference is disabled so
	 * it does not return.
	 */
	protected void showTemplateGuide() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.ui201407_add_guide, null);

		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(getString(R.string.template_guide));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		params.rightMargin = CommonUtil.dpToPx(this, 54.0F);
		params.topMargin = CommonUtil.dpToPx(this, 54.0F);

		topBarContainer.addView(view, params);
		AppPreferences prefs = new AppPreferences(this);
		prefs.disableTemplateGuide();
		prefs.clearCachedPrefs();
	}

	/**
	 * Looks up R.id.container in the top bar and removes it if found; a missing view is only
	 * logged.
	 */
	private void removeGuideView() {
		View view = topBarContainer.findViewById(R.id.container);
		if (view != null) {
			topBarContainer.removeView(view);
		} else {
			Log.i("tag", "view is null");
		}
	}

	/**
	 * Dispatches on request code: 2 for scan, 10 for settlement, 11 for note edit, 3 for add
	 * product and 4 for template.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 2:
				// scan
				if (resultCode == Activity.RESULT_OK) {
					AppPreferences prefs = new AppPreferences(this);
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> scanList = (ArrayList<HashMap<String, Object>>) prefs
							.loadObject("scanList");
					prefs.clearCachedPrefs();
					// An alias, so the adds below go straight into selectedProducts.
					ArrayList<HashMap<String, Object>> selectedList = selectedProducts;
					// Only items not yet in the store are appended; this check must run before the
					// next loop marks them selected, or nothing would be appended.
					for (HashMap<String, Object> item : scanList) {
						ProductIdentifier identifier = (ProductIdentifier) item
								.get("sIdentifier");
						if (!productStore.isSelected(identifier)) {
							selectedList.add(item);
						}
					}

					// Every scanned item is then written to the store, with the price falling back
					// to the data source price key and the quantity to "1"; this replaces the
					// values of items that were already selected.
					for (HashMap<String, Object> item : scanList) {
						ProductIdentifier identifier = (ProductIdentifier) item
								.get("sIdentifier");

						String price = item.containsKey("fPrice") ? (String) item
								.get("fPrice") : (String) item.get(MultiSelectionHandler.priceKey);
						String qty = item.containsKey("nProductQty") ? (String) item
								.get("nProductQty") : "1";

						productStore.setSelected(identifier, true);
						productStore.setPrice(identifier, price);
						productStore.putFormat(identifier, "sFormatPrice",
								CommonUtil2.formatNumber(this, price, true));
						productStore.setQty(identifier, qty);
						productStore.putFormat(identifier, "sFormatQty",
								CommonUtil2.formatNumber(this, qty, false));
					}

					// Assumes productAdapter was bound by an earlier page load.
					productAdapter.notifyDataSetChanged();

				}
				break;
			case settlementRequestCode:
				overridePendingTransition(R.anim.ui201404_finish_enter,
						R.anim.ui201404_finish_exit);

				// Coming back from settlement, the row maps are refreshed from the store, which
				// drops any entry the store no longer marks selected.
				refreshSelectedPrices();

				productAdapter.notifyDataSetChanged();

				if (resultCode == Activity.RESULT_OK) {
					if (data.getExtras() != null) {
						if (data.getExtras().containsKey("launch type")) {
							data.getExtras().getString("launch type")
									.equals("jump");
						}
					}
				}
				break;
			case itemEditRequestCode:
				if (resultCode == Activity.RESULT_OK) {
					// The note goes into editingItem, the row map set by whatever opened the
					// editor; nothing happens when it is null.
					String resultTxt = data.getStringExtra("resultTxt");
					if (editingItem != null) {
						editingItem.put("sItemText", resultTxt);
					}
				}
				break;

			case 3:
				// The list reloads whatever the result; on OK the products from "addList" are
				// stored as selected and appended to selectedProducts.
				generateCurrentProductList(searchKeyword, warehouseId, typeId);
				if (resultCode == Activity.RESULT_OK) {
					AppPreferences prefs = new AppPreferences(this);
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> addList = (ArrayList<HashMap<String, Object>>) prefs
							.loadObject("addList");
					prefs.clearCachedPrefs();

					for (HashMap<String, Object> item : addList) {
						ProductIdentifier identifier = (ProductIdentifier) item
								.get("sIdentifier");

						String price = item.containsKey("fPrice") ? (String) item
								.get("fPrice") : (String) item.get(MultiSelectionHandler.priceKey);
						String qty = item.containsKey("nProductQty") ? (String) item
								.get("nProductQty") : "1";

						productStore.setSelected(identifier, true);
						productStore.setPrice(identifier, price);
						productStore.putFormat(identifier, "sFormatPrice",
								CommonUtil2.formatNumber(this, price, true));
						productStore.setQty(identifier, qty);
						productStore.putFormat(identifier, "sFormatQty",
								CommonUtil2.formatNumber(this, qty, false));
					}

					selectedProducts.addAll(addList);
				}
				break;
			case 4:
				overridePendingTransition(R.anim.fading_in,
						R.anim.activity_top_down);
				if (resultCode == Activity.RESULT_OK) {
					String templateNo = data.getStringExtra("templateNo");
					if (logEnabled)
						Log.i("tag", "get tempalteNo:" + templateNo);

					// Template items replace the whole selection; they are saved along with the
					// template number and handed on through saveSelection.
					ArrayList<HashMap<String, Object>> items = TemplateState
							.getItems(this, templateNo);
					syncStoreFromList(items);
					selectedProducts.clear();
					selectedProducts.addAll(items);
					AppPreferences prefs = new AppPreferences(this);
					prefs.saveObject("selectedList", items);
					prefs.saveObject("templateNo", templateNo);
					prefs.clearCachedPrefs();
					saveSelection();
				}
				break;
		}
	}

	/**
	 * Opens the price/quantity dialog for the tapped row unless one is already showing. Values
	 * come from the store when present, otherwise from the row's list price and a quantity of 1,
	 * and the amount is computed from them for display. The row view is stored as the dialog's
	 * decor tag, so the handlers behind editHandler can find the row again.
	 */
	public void onMainListItemClick(View v) {
		int idx = (Integer) v.getTag(R.id.position);
		ProductIdentifier identifier = (ProductIdentifier) productAdapter
				.getItemData(idx).get("sIdentifier");

		// Tapping a result while searching records the current search text in the history.
		if (searchFragment.searchActive) {
			searchFragment.addHistory(searchEdit.getText().toString());
		}

		if (productStore.isTemporary(identifier)) {
			productStore.isSelected(identifier);
		}
		if ((editDialog == null) || (!editDialog.isShowing())) {
			Handler handler = editHandler;
			HashMap<String, Object> itemData = productAdapter
					.getItemData((Integer) v.getTag(R.id.position));
			ProductIdentifier itemIdentifier = (ProductIdentifier) itemData
					.get("sIdentifier");
			String name = (String) itemData.get(productNameKey);
			String price = (String) itemData.get(MultiSelectionHandler.priceKey);
			String unitName = MultiSelectionHandler.getUnitName(this,
					(String) itemData.get("nProductUnit"));
			String note = (String) itemData.get("sItemText");
			boolean selected = productStore.isSelected(itemIdentifier);
			// The unit name is cached in the row map for the adapter's "sProductUnitName" column.
			itemData.put("sProductUnitName", unitName);
			if (productStore.hasPrice(itemIdentifier)) {
				price = productStore.getPrice(itemIdentifier);
			}
			String qty;
			if (productStore.hasQty(itemIdentifier)) {
				qty = productStore.getQty(itemIdentifier);
			} else {
				qty = "1";
			}
			String amount = String.valueOf(PreciseMath.multiply2(
					Double.parseDouble(price), Double.parseDouble(qty)));

			dialogBuilder = new PriceQtyInputDialog(this, handler, deleteLabel,
					priceLabel, qtyLabel, totalLabel, noteLabel);

			editDialog = dialogBuilder.populate(name, selected, price, qty,
					amount, note);

			editDialog.getWindow().getDecorView().setTag(v);
			editDialog.show();
		}
	}


	/**
	 * Drops the dialog's row from selectedProducts and removes it from the store entirely, then
	 * redraws that row and closes the dialog.
	 */
	protected final void removeCurrentProduct() {
		Window window = editDialog.getWindow();
		View outView = (View) window.getDecorView().getTag();
		int idx = (Integer) outView.getTag(R.id.position);
		HashMap<String, Object> data = productAdapter.getItemData(idx);
		ProductIdentifier identifier = (ProductIdentifier) data
				.get("sIdentifier");
		// ArrayList.remove matches by equals, so the adapter's row map must equal the entry held
		// in selectedProducts.
		selectedProducts.remove(data);
		productStore.itemMap.remove(identifier);
		refreshSelectedPrices();
		CommonUtil.refreshListItem(mainList, idx);
		editDialog.dismiss();
	}

	/*** edit dialog - price ***/
	protected final void confirmPriceEdit(ListView listView) {
		// Reads quantity, price and note from the dialog; an empty, "null", zero or unparsable
		// quantity, or an unparsable price, closes the dialog without changes. Otherwise it stores
		// price, quantity and note for the row and marks it selected.
		Window window = editDialog.getWindow();
		EditText etQuantity = (EditText) window.findViewById(R.id.et_qty);
		EditText etPrice = (EditText) window.findViewById(R.id.et_price);
		android.widget.EditText etNote = (android.widget.EditText) window
				.findViewById(R.id.et_note);

		String qtyStr = etQuantity.getText().toString().trim();
		String price = etPrice.getText().toString().trim();
		String note = etNote.getText().toString();

		if ("null".equals(qtyStr.toLowerCase()) || "".equals(qtyStr)
				|| qtyStr == null) {
			editDialog.dismiss();
			return;
		}
		double qty = 0;
		try {
			qty = Double.parseDouble(qtyStr);
			Double.parseDouble(price);
			if (qty == 0) {
				editDialog.dismiss();
				return;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			editDialog.dismiss();
			return;
		}

		try {
			// Set new values
			View outView = (View) editDialog.getWindow().getDecorView().getTag();
			int idx = (Integer) outView.getTag(R.id.position);

			// When a list has header or footer views it wraps its adapter in
			// HeaderViewListAdapter; unwrapping reaches the ListItemAdapter that owns the row
			// maps.
			ListAdapter adapter = listView.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter)
						.getWrappedAdapter();
			}
			ListItemAdapter listAdapter = (ListItemAdapter) adapter;
			HashMap<String, Object> itemData = listAdapter.getItemData(idx);
			ProductIdentifier identifier = (ProductIdentifier) itemData
					.get("sIdentifier");

			productStore.setPrice(identifier, price);

			productStore.putFormat(identifier, "sFormatPrice",
					CommonUtil2.formatNumber(this, price, true));

			// A quantity above the row's nQuantity is rejected with a toast; for example, stock
			// "5" with 6 entered.
			if (checkStockLimit) {
				double quantity = Double.valueOf(
						Double.parseDouble((String) itemData
								.get("nQuantity"))).doubleValue();
				if (qty > quantity) {
					Toast.makeText(this, notEnoughText, Toast.LENGTH_SHORT)
							.show();
					editDialog.dismiss();
					return;
				}
			}
			productStore.setQty(identifier, qtyStr);

			productStore.putFormat(identifier, "sFormatQty",
					CommonUtil2.formatNumber(this, qtyStr, false));

			itemData.put("sItemText", note);
			productStore.setItemText(identifier, note);


			editDialog.dismiss();

			// This check must come before setSelected below; otherwise the row would never be
			// added to selectedProducts.
			if ((outView != null) && (!productStore.isSelected(identifier))) {
				selectedProducts.add(itemData);
			}
			productStore.setSelected(identifier, true);

			CommonUtil.refreshListItem(listView, idx);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Clears the gift by setting the gift quantity to "0" while keeping the main selection, then
	 * refreshes the row maps and redraws the row.
	 */
	protected final void deleteSelectedProduct() {
		Window window = editDialog.getWindow();
		View outView = (View) window.getDecorView().getTag();
		int idx = (Integer) outView.getTag(R.id.position);
		HashMap<String, Object> itemData = productAdapter.getItemData(idx);
		ProductIdentifier identifier = (ProductIdentifier) itemData
				.get("sIdentifier");

		productStore.setGiftQty(identifier, "0");
		refreshSelectedPrices();
		CommonUtil.refreshListItem(mainList, idx);
		editDialog.dismiss();
	}

	/*** edit dialog - quantity ***/
	protected final void confirmQuantityEdit(ListView listView) {
		// Gift edit: validates like the price dialog but lets zero through, then stores the
		// entered quantity, price and note as the row's gift values.
		Window window = editDialog.getWindow();
		EditText etQuantity = (EditText) window.findViewById(R.id.et_qty);

		EditText etPrice = (EditText) window.findViewById(R.id.et_price);
		android.widget.EditText etNote = (android.widget.EditText) window
				.findViewById(R.id.et_note);

		String qty = etQuantity.getText().toString().trim();
		String price = etPrice.getText().toString().trim();
		String note = etNote.getText().toString();

		if ("null".equals(qty.toLowerCase()) || "".equals(qty) || qty == null) {
			editDialog.dismiss();
			return;
		}

		float qv;
		try {
			qv = Float.parseFloat(qty);
			Float.parseFloat(price);
		} catch (Exception exception) {
			exception.printStackTrace();
			editDialog.dismiss();
			return;
		}
		try {
			// Set new values
			View outView = (View) editDialog.getWindow().getDecorView()
					.getTag();
			int idx = (Integer) outView.getTag(R.id.position);

			ListAdapter adapter = listView.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter)
						.getWrappedAdapter();
			}

			ListItemAdapter listAdapter = (ListItemAdapter) adapter;
			HashMap<String, Object> itemData = listAdapter.getItemData(idx);
			ProductIdentifier identifier = (ProductIdentifier) itemData
					.get("sIdentifier");

			// The gift plus the row's nProductQty must fit in stock; for example, stock 10 with
			// quantity 8 and gift 3 sums to 11 and is rejected.
			if (checkStockLimit) {
				float quantity = Float.parseFloat((String) itemData
						.get("nQuantity"));
				if ((Float.parseFloat((String) itemData
						.get("nProductQty")) + qv) > quantity) {
					Toast.makeText(this, notEnoughText, Toast.LENGTH_SHORT)
							.show();
					editDialog.dismiss();
					return;
				}
			}

			productStore.setGiftQty(identifier, qty);

			productStore.setGiftPrice(identifier, price);

			productStore.setGiftNote(identifier, note);

			CommonUtil.refreshListItem(listView, idx);
			editDialog.dismiss();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * A type picked from a list is stored as typeId from nProductType, and the list reloads
	 * through showGuidesIfNeeded.
	 */
	@Override
	protected final void onListItemSelected(AdapterView<?> parent, int position) {
		Log.i("tag", "onTypeSpinnerItemSelected");
		HashMap<String, Object> item = (HashMap<String, Object>) (parent
				.getItemAtPosition(position));
		setTypeId((String) item.get("nProductType"));

		if (!typeSelected) {
			typeSelected = true;
		}

		showGuidesIfNeeded();

	}

	/**
	 * Walks selectedProducts with a ListIterator, so deselected entries can be removed mid-loop
	 * without a ConcurrentModificationException; kept entries get price, quantity, amount,
	 * formatted copies and gift fields from the store.
	 */
	private void refreshSelectedPrices() {
		ListIterator<HashMap<String, Object>> iterator = selectedProducts
				.listIterator();
		while (iterator.hasNext()) {
			HashMap<String, Object> item = iterator.next();
			ProductIdentifier identifier = (ProductIdentifier) item
					.get("sIdentifier");

			if (!productStore.isSelected(identifier)) {
				iterator.remove();
				continue;
			}

			String price = productStore.getPrice(identifier);
			String qty = productStore.getQty(identifier);
			String amount = productStore.getAmount(identifier);

			item.put("fPrice", price);
			item.put("nProductQty", qty);
			item.put("fAmount", amount);
			item.put("sFormatPrice", CommonUtil2.formatNumber(this, price, true));
			item.put("sFormatQty", CommonUtil2.formatNumber(this, qty, false));
			item.put("sFormatAmount",
					CommonUtil2.formatNumber(this, amount, true));
			item.put("giftNote", productStore.getGiftNote(identifier));
			item.put("giftPrice", productStore.getGiftPrice(identifier));
			item.put("giftQty", productStore.getGiftQty(identifier));
		}
	}

	/**
	 * Opens the gift dialog for a row through mainHandler, using the stored gift price or "0" and
	 * the gift quantity or "1"; the name gets the gift prefix, and the delete option depends on
	 * whether the quantity is above zero.
	 */
	public final void onMainListAddGiftClick(View v) {

		Handler handler = mainHandler;
		int idx = (Integer) v.getTag(R.id.position);
		HashMap<String, Object> itemData = productAdapter.getItemData(idx);

		String productId = (String) itemData.get("nProductID");

		ProductIdentifier identifier = (ProductIdentifier) itemData
				.get("sIdentifier");
		String name = (String) itemData.get(productNameKey);
		String unitId = (String) itemData.get("nProductUnit");
		String unitName = MultiSelectionHandler.getUnitName(this, unitId);
		// The note is looked up by product id, not by the row's identifier.
		String note = productStore.getNoteByProductId(productId);
		productStore.isSelected(identifier);


		itemData.put("sProductUnitName", unitName);
		String price = productStore.getGiftPrice(identifier);
		if (price == null) {
			price = "0";
		}

		String qty = productStore.getGiftQty(identifier);
		if (qty == null) {
			qty = "1";
		}

		name = getString(R.string.multiselection_gift_prefix) + name;

		double priceDouble = Double.parseDouble(price);
		double qtyDouble = Double.parseDouble(qty);
		String amount = String.valueOf(PreciseMath.multiply2(priceDouble,
				qtyDouble));

		boolean showDel = qtyDouble > 0.0;

		dialogBuilder = new PriceQtyInputDialog(this, handler, deleteLabel,
				priceLabel, qtyLabel, totalLabel, noteLabel);

		editDialog = dialogBuilder.populate(name, showDel, price,
				qty, amount, note);

		editDialog.getWindow().getDecorView().setTag(v);
		editDialog.show();
	}

	/**
	 * Starts a fresh load (mode 0) from page 1 that recounts the pages. An active search with an
	 * empty keyword loads nothing, so the search list stays empty until text is typed.
	 */
	private void generateCurrentProductList(String keyword,
			String warehouseId, String typeId) {

		if (searchFragment.searchActive && keyword.equals("")) {
			return;
		}

		if (logEnabled)
			Log.i("tag", String.format(
					"generateCurrentProductList, current warehouseID is %s, current TypeID is %s",
					this.warehouseId, this.typeId));
		currentPage = 1;

		// Counts data rows only; the full-screen loading layout appears only when the list is
		// empty, and onPostExecute hides it once a cursor arrives.
		int listSize = mainList.getCount() - mainList.getHeaderViewsCount()
				- mainList.getFooterViewsCount();

		if (listSize == 0) {
			Log.i("tag", "show loading");
			CommonUtil.show(loadingLayout);
		}

		ProductQueryTask productQueryTask = new ProductQueryTask(0, keyword,
				warehouseId, typeId);
		productQueryTask.execute();
	}

	/**
	 * Runs on the task's background thread, counting with the activity's warehouseId and typeId
	 * fields and recording totalProductCount. The page count is the ceiling of total over
	 * pageSize: 120 gives 3, 100 gives 2 and 0 gives 0.
	 */
	protected final int countPages(String keyword) {
		long time0 = System.nanoTime();
		int total = dataSource.countItems(this, keyword, warehouseId, typeId);
		long time1 = System.nanoTime();
		Log.i("tag", "getCount takes " + (time1 - time0) / 1000000L + " ms");
		totalProductCount = total;
		Log.i("tag", "total product count" + total);

		return (int) Math.ceil((double) total / (double) pageSize);
	}

	/**
	 * @param view
	 *            add product button (on empty list)
	 */
	@Override
	public void onAddButtonClick(View view) {
		Log.i("tag", new StringBuilder(String.valueOf(typeId)).append(" ")
				.append(warehouseId).toString());
		// Hides the add-button guide for good, removes any guide bubble and opens the subclass's
		// add screen.
		AppPreferences prefs = new AppPreferences(this);
		prefs.hideAddButton();
		prefs.clearCachedPrefs();
		removeGuideView();
		openAddProduct();
	}

	/**
	 * Rebuilds only while the refreshProductList preference is true; onCreate sets it and this
	 * method clears it at the end. The rebuild rebinds the selection state, loads any order lines,
	 * fills the warehouse and type spinners, then selects the first warehouse and the "all" type,
	 * which triggers the product load.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AppPreferences prefs = new AppPreferences(this);
		boolean update = prefs.settingsPrefs.getBoolean("refreshProductList",
				true);
		if (update) {
			// Sends showGuidesIfNeeded back into its first-load branch.
			initialLoaded = false;
			selectedProducts = dataSource.items;
			productStore = dataSource.selectionItems;
			searchFragment.setHistoryKey(dataSource.searchHistoryKey);
			loadOrderProducts();

			ArrayList<HashMap<String, String>> warehouseList = new ArrayList<HashMap<String, String>>();

			WarehouseDao queryWarehouseDao = new WarehouseDao(this);
			Cursor cursor = queryWarehouseDao.queryByCondition("");

			String sName;
			String nID;

			if (cursor != null && cursor.getCount() != 0) {

				while (cursor.moveToNext()) {
					HashMap<String, String> item = new HashMap<String, String>();
					sName = cursor.getString(cursor.getColumnIndex("sName"));
					nID = cursor.getString(cursor.getColumnIndex("_id"));
					item.put("sWarehouseName", sName);
					item.put("nWarehouseID", nID);
					item.put("id", nID);
					item.put("name", sName);
					warehouseList.add(item);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			queryWarehouseDao.close();
			String defaultID = null;

			WarehouseDao warehouseDao = new WarehouseDao(this);
			Cursor c = null;
			// The default warehouse comes from the move-in or move-out default according to the
			// handler's stock direction; when neither matches, no cursor is read and the list
			// order stays as queried.
			if (MultiSelectionHandler.stockDirection == "300001") {
				c = warehouseDao.getDefaultMoveInCursor();
			} else if (MultiSelectionHandler.stockDirection == "300002") {
				c = warehouseDao.getDefaultMoveOutCursor();
			}
			if (c != null && c.getCount() != 0 && warehouseList.size() != 0) {
				c.moveToFirst();
				defaultID = c.getString(c.getColumnIndex("_id"));
				int pos = -1;
				// pos stays -1 when the default id is not among the listed warehouses, leaving the
				// order unchanged.
				for (int i = 0; i < warehouseList.size(); i++) {
					if (defaultID.equals(warehouseList.get(i).get(
							"nWarehouseID"))) {
						pos = i;
						break;
					}
				}
				// move the default warehouse to the front of the list
				if (pos != -1) {
					HashMap<String, String> temp = warehouseList.get(0);
					warehouseList.set(0, warehouseList.get(pos));
					warehouseList.set(pos, temp);
				}
			}
			if (c != null) {
				c.close();
			}

			warehouseDao.close();
			warehouses = warehouseList;

			View viewSpinner = findViewById(R.id.ui_titlebar_spn);
			TextView labelWarehouse = (TextView) viewSpinner
					.findViewById(R.id.multiselection_item_spinner_text);

			ImageView tvImageView = (ImageView) viewSpinner
					.findViewById(R.id.multiselection_item_spinner_img);
			// With one warehouse or none, the picker is hidden and the title is centered.
			if (warehouses.size() <= 1) {

				CommonUtil.hide(labelWarehouse);
				CommonUtil.hide(tvImageView);

				RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText
						.getLayoutParams();
				titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				titleText.setLayoutParams(titleParams);

			} else {
				CommonUtil.show(labelWarehouse);
				CommonUtil.show(tvImageView);
				SpinnerPopup popup = new SpinnerPopup(this);
				// Entry 0, the default warehouse after the swap, is both the initial label and the
				// warehouse selected below.
				labelWarehouse.setText(warehouses.get(0).get("name"));
				popup.attach(
						viewSpinner,
						labelWarehouse,
						getString(R.string.ui_201404_warehouse_title),
						warehouses,
						new ChargeItemClickListener(this));
			}
			// On the first rebuild typeSelected is still false, so this only records the
			// warehouse. On later rebuilds both flags are already set, so this call runs the
			// first-load branch with the old type, and onTypeSelected then loads again.
			if (!warehouses.isEmpty()) {
				onWarehouseSelected(warehouses.get(0).get("nWarehouseID"));
			}

			ProductType queryType = new ProductType(this);
			Cursor cursor2 = null;

			ArrayList<HashMap<String, String>> typeList = new ArrayList<HashMap<String, String>>();
			String sFieldName;
			String nFieldId;
			cursor2 = queryType.queryByName("");
			if (cursor2 != null && cursor2.getCount() != 0) {
				while (cursor2.moveToNext()) {
					HashMap<String, String> item = new HashMap<String, String>();
					nFieldId = cursor2.getString(cursor2.getColumnIndex("_id"));
					sFieldName = cursor2.getString(cursor2.getColumnIndex("sFieldName"));
					item.put("sProductTypeName", sFieldName);
					item.put("nProductType", nFieldId);
					item.put("id", nFieldId);
					item.put("name", sFieldName);
					typeList.add(item);
				}
			}
			if (cursor2 != null) {
				cursor2.close();
			}
			queryType.close();
			productTypes = typeList;
			// An "all types" entry with id "0" goes first, matching the default typeId.
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("sProductTypeName", allTypeText);
			item.put("nProductType", "0");
			item.put("name", allTypeText);
			item.put("id", "0");
			productTypes.add(0, item);
			spinnerText.setText(allTypeText);
			SpinnerPopup searchSpinner = new SpinnerPopup(this);
			searchSpinner.attach(
					spinnerLayout,
					spinnerText,
					getString(R.string.product_type), productTypes,
					new TypeSelectListener(this));
			// Selecting "0" sets typeSelected and triggers the first load and the guide choice.
			onTypeSelected("0");
			prefs.setRefreshProductList(false);
		}
		prefs.clearCachedPrefs();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The data source, store and selection list are assigned before super.onCreate runs.
		this.dataSource = createDataSource();
		this.productStore = this.dataSource.selectionItems;
		this.selectedProducts = this.dataSource.items;
		this.tempProducts = new ArrayList<>();
		super.onCreate(savedInstanceState);
		instance = this;

		this.dataSource = createDataSource();
		AppPreferences appPreferences = new AppPreferences(this);
		// Makes the next onResume do the full rebuild.
		appPreferences.setRefreshProductList(true);
		appPreferences.clearCachedPrefs();
		Resources resources = getResources();
		sortNameText = resources.getString(R.string.name_sort_text);
		sortQtyText = resources.getString(R.string.qty_sort_text);
		cancelText = resources.getString(R.string.cancel);
		handleText = resources.getString(R.string.handle_text);
		backText = resources.getString(R.string.back);
		okText = resources.getString(R.string.ok);
		noProductText = resources.getString(R.string.no_product_text);
		addProductText = resources.getString(R.string.add_product);
		searchHintText = resources.getString(R.string.search_hint);
		noSelectionText = resources.getString(R.string.no_selection_text);
		noSelectionToast = resources.getString(R.string.toast_no_selection);
		noteLabel = resources.getString(R.string.note_text);
		defaultUnitText = resources.getString(R.string.default_unit_text);
		noWarehouseText = resources.getString(R.string.no_warehouse);
		exitTitle = resources.getString(R.string.exit_dialog_title);
		exitConfirm = resources.getString(R.string.exit_dialog_confirm);
		exitCancel = resources.getString(R.string.exit_dialog_cancel);
		exitContent = resources.getString(R.string.exit_dialog_content);
		totalAmountText = resources.getString(R.string.total_amount);
		cannotChangeWarehouseText = resources
				.getString(R.string.can_not_change_warehouse);

		allTypeText = resources.getString(R.string.type_all);

		notEnoughText = resources
				.getString(R.string.add_product_error_not_enough);

		deleteLabel = resources.getString(R.string.dialog_delete_label);
		noteLabel = resources.getString(R.string.dialog_note_label);
		totalLabel = resources.getString(R.string.dialog_total_label);
		qtyLabel = resources.getString(R.string.dialog_qty_label);
		businessType = this.dataSource.transacType;
		checkedCountTitle = this.dataSource.getCurrentQtyLabel(this);
		checkedPriceTitle = this.dataSource.getPriceDialogLabel(this);
		uncheckedCountTitle = this.dataSource.getStockQtyLabel(this);
		uncheckedPriceTitle = this.dataSource.getPriceLabel(this);
		titleString = this.dataSource.getTitle(this);
		headerTitle = this.dataSource.getInputPriceHint(this);
		footerTitle = this.dataSource.getInputQtyHint(this);
		priceLabel = this.dataSource.getPriceLabel(this);
		productNameKey = "sProductName";
		formatPriceKey = "sFormatPrice";
		formatQtyKey = "sFormatQty";
		uncheckedPriceKey = MultiSelectionHandler.priceFormatKey;
		uncheckedCountKey = MultiSelectionHandler.displayQtyKey;
		productNameKey2 = "sProductName";
		formatPriceKey2 = "sFormatPrice";
		formatQtyKey2 = "sFormatQty";
		formatAmountKey = "sFormatAmount";
		itemTextKey = "sItemText";
		amountKey = MultiSelectionHandler.amountKey;

		titleText.setText(titleString);

		backButton.setText(backText);

		helpButton.setText(okText);

		emptyText.setText(noProductText);
		emptyButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ixsalia_201404_plus_sign_gray, 0, 0, 0);
		emptyButton.setText(addProductText);
		searchEdit.setHint(searchHintText);
		/** add loading view to the listView */
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The loading footer is added before any adapter exists; ProductQueryTask removes it on
		// the last page and adds it back while more pages remain.
		loadingView = layoutInflater
				.inflate(R.layout.ui201406_loading, null);
		Log.i("tag", "adding progressBar to listView");
		mainList.addFooterView(loadingView);


		setTitleBarViews(backButton,
				R.drawable.ixsalia_201404_return_arrow, helpButton,
				R.drawable.ixsalia_201404_check2);

		// Placeholder builder with empty labels; each click handler creates a labelled one for its
		// own dialog.
		dialogBuilder = new PriceQtyInputDialog(this, editHandler, "", "", "",
				"", "");

		Log.i("tag", "onCreate");

	}

	protected abstract void openAddProduct();

	protected abstract void openTemplateList();

	protected abstract void saveSelection();

	/**
	 * Loads the previous page (mode -1) once the first load is done; during search the type filter
	 * is "0".
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected final void onFilterChanged() {
		Log.d("tag", "onMainListStopAtTop");
		if (initialLoaded) {
			ProductQueryTask task = null;
			if (searchFragment.searchActive) {
				task = new ProductQueryTask(-1, searchKeyword, warehouseId,
						"0");
			} else {
				task = new ProductQueryTask(-1, searchKeyword, warehouseId,
						typeId);
			}
			task.execute();
		}
	}

	/**
	 * Loads the next page (mode 1) once the first load is done; during search the type filter is
	 * "0".
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected final void onRefresh() {
		Log.d("tag", "onMainListStopAtBottom");
		if (initialLoaded) {
			ProductQueryTask task = null;
			if (searchFragment.searchActive) {
				task = new ProductQueryTask(1, searchKeyword, warehouseId, "0");
			} else {
				task = new ProductQueryTask(1, searchKeyword, warehouseId,
						typeId);
			}
			task.execute();
		}
	}

	/**
	 * Acts only in search mode: cleared text empties the list and its message, and any other text
	 * becomes searchKeyword and starts a fresh load across all types.
	 */
	@Override
	protected final void onSearchTextChanged(Editable s) {
		if (searchFragment.searchActive && s != null) {
			if (s.toString().equals("")) {
				emptySearchText.setText("");
				productAdapter.clear();
				productAdapter.notifyDataSetChanged();
			} else {
				searchKeyword = s.toString();
				emptySearchText
						.setText(getString(R.string.ui_201412_no_data));
				generateCurrentProductList(searchKeyword, warehouseId, "0");
			}

		}
	}

	/**
	 * ListItemAdapter takes parallel arrays: the first pair maps row keys to view ids, with the
	 * name and unchecked count each filling two views, and the second pair maps title texts to
	 * title views. It also gets productStore and the "sIdentifier" key for selection lookups, plus
	 * a ProductItemListener on the row container.
	 */
	protected void bindProductAdapter() {

		productAdapter = new ListItemAdapter(
				this,
				dataSource.productData,
				R.layout.multiselection_201408_item_product,
				new String[] { productNameKey, productNameKey,
						uncheckedPriceKey, uncheckedCountKey,
						uncheckedCountKey, formatPriceKey, formatQtyKey,
						"sProductUnitName" },
				new int[] {
						R.id.multiselection_item_product_name,
						R.id.multiselection_item_product_name2,
						R.id.multiselection_item_product_unchecked_price,
						R.id.multiselection_item_product_unchecked_count,
						R.id.multiselection_item_product_unchecked_count2,
						R.id.multiselection_item_product_checked_price,
						R.id.multiselection_item_product_checked_count,
						R.id.item_product_tv_unit },
				new String[] { uncheckedCountTitle, uncheckedCountTitle,
						uncheckedPriceTitle, checkedCountTitle,
						checkedPriceTitle },
				new int[] {
						R.id.multiselection_item_product_unchecked_count_title,
						R.id.multiselection_item_product_unchecked_count_title2,
						R.id.multiselection_item_product_unchecked_price_title,
						R.id.multiselection_item_product_checked_count_title,
						R.id.multiselection_item_product_checked_price_title },
				productStore, "sIdentifier", new Object[] { new ProductItemListener(this) },
				new int[] { R.id.multiselection_item_product_container });
		mainList.setAdapter(this.productAdapter);
	}

	/**
	 * Drops the saved "selectedList" and "settlementState" objects every time the screen stops.
	 */
	@Override
	public void onStop() {
		AppPreferences prefs = new AppPreferences(this);
		prefs.removeObject("selectedList");
		prefs.removeObject("settlementState");
		prefs.clearCachedPrefs();

		super.onStop();
	}

	@Override
	public abstract void onScanButtonClick(View view);

	@Override
	public void onTemplateButtonClick(View view) {
		AppPreferences prefs = new AppPreferences(this);
		prefs.disableTemplateGuide();
		prefs.clearCachedPrefs();
		removeGuideView();
		openTemplateList();
	}

	@Override
	public void onTitleBackButtonClick(View view) {
		finish();
	}

	/**
	 * Leaves search, then either warns that nothing is selected or refreshes the row maps from the
	 * store, saves them as "selectedList" and hands over to saveSelection.
	 */
	@Override
	public void onTitleSubmitButtonClick(View view) {
		searchFragment.setSearchActive(false);
		if (productStore.count() == 0) {
			Toast.makeText(this, noSelectionToast,
					Toast.LENGTH_SHORT).show();
		} else {
			AppPreferences prefs = new AppPreferences(this);

			refreshSelectedPrices();
			prefs.saveObject("selectedList", selectedProducts);
			prefs.clearCachedPrefs();
			saveSelection();
			overridePendingTransition(R.anim.ui201404_startactivity_enter,
					R.anim.ui201404_startactivity_exit);
		}
	}

	/**
	 * While the search bar (child 1) is showing, back leaves search instead of closing the screen.
	 */
	@Override
	public void onBackPressed() {
		if (topBarSwitcher.getDisplayedChild() == 1) {
			searchFragment.setSearchActive(false);
			setSearchMode(false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * With any product selected, asks for confirmation instead of closing; an empty selection
	 * releases the data source and finishes at once.
	 */
	@Override
	public void finish() {
		if (productStore.count() != 0) {
			new ConfirmDialogBuilder(this).create(R.string.exit_dialog_title,
					R.string.exit_dialog_content, R.string.exit_dialog_confirm,
					R.string.exit_dialog_cancel, true, new ChargeBackListener(
							this)).show();
		} else {
			dataSource.release();
			super.finish();
		}
	}

	@Override
	protected final void bindListeners() {
		super.bindListeners();
	}

	@Override
	protected final void onViewClicked(View v) {
		onAddButtonClick(v);
	}

	@Override
	protected final void onInitData2() {
		setSearchMode(true);
	}

	/**
	 * Stores a copy of the id, marks a warehouse as chosen and lets showGuidesIfNeeded decide
	 * whether to load.
	 */
	protected final void onWarehouseSelected(String id) {
		Log.i("tag", "onWarehouseSpinnerItemSelected: " + id);
		warehouseId = new String(id);
		if (!warehouseSelected) {
			warehouseSelected = true;
		}

		showGuidesIfNeeded();
	}

	/**
	 * Same as onWarehouseSelected, for the product type.
	 */
	protected final void onTypeSelected(String id) {
		Log.i("tag", "onTypeSpinnerItemSelected: " + id);
		setTypeId(id);
		if (!typeSelected) {
			typeSelected = true;
		}
		showGuidesIfNeeded();
	}

	/**
	 * Gaining focus bumps the search click count, which stops the search guide, then clears the
	 * list and the guides and puts the count of all products in the warehouse into the hint.
	 * Losing focus clears the keyword, restores the empty-list views, leaves search mode and
	 * reloads the browse list.
	 */
	@Override
	protected final void setSearchFocus(boolean focus) {
		super.setSearchFocus(focus);
		if (focus) {
			AppPreferences prefs = new AppPreferences(this);
			int count = prefs.getMultiselectionSearchClickCount();
			count++;
			prefs.settingsPrefs.edit()
					.putInt("MultiselectionSearchButtonClickCount", count)
					.commit();

			prefs.disableMultiselectionGuide();
			prefs.clearCachedPrefs();

			removeGuideView();
			productAdapter.clear();
			productAdapter.notifyDataSetChanged();
			emptyImage.setVisibility(View.GONE);
			CommonUtil.hide(emptyText);
			CommonUtil.show(emptySearchText);
			emptyButton.setVisibility(View.GONE);
			emptySearchText.setText("");
			searchEdit
					.setHint(String.format("%d种商品",
							Integer.valueOf(this.dataSource.countItems(this, "", warehouseId, "0"))));
			searchEdit.setText("");
		} else {
			searchKeyword = "";
			emptyImage.setVisibility(View.VISIBLE);
			CommonUtil.show(emptyText);
			CommonUtil.hide(emptySearchText);
			emptyButton.setVisibility(View.VISIBLE);
			setSearchMode(false);
			generateCurrentProductList(searchKeyword, warehouseId, typeId);
		}
	}

	/**
	 * Child 1 of topBarSwitcher is the search bar. Enabling also sets searchActive, while
	 * disabling only switches the bar, so callers clear searchActive themselves.
	 */
	private void setSearchMode(boolean enable) {
		if (enable) {
			topBarSwitcher.setDisplayedChild(1);
			searchFragment.setSearchActive(true);
		} else {
			topBarSwitcher.setDisplayedChild(0);
		}
	}

	/**
	 * Opens settlement with request code 10; onActivityResult refreshes the row maps when it
	 * returns.
	 */
	public final void openSettlementClass(
			Class<? extends MultiselectionSettlementActivity> clazz) {

		Intent intent = new Intent(this, clazz);
		startActivityForResult(intent, settlementRequestCode);
	}

	/**
	 * Passes the current type and warehouse ids; results come back as "addList" under request code
	 * 3.
	 */
	public final void openAddProductClass(Class<? extends AddProductActivity> clazz) {

		Intent intent = new Intent(this, clazz);
		intent
				.putExtra("typeID", typeId);
		intent.putExtra("warehouseID", warehouseId);
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.activity_down_top, R.anim.fading_out);
	}

	/**
	 * Passes the current warehouse; results come back as "scanList" under request code 2.
	 */
	public final void openScanClass(Class<? extends MultiselectionScanActivity> clazz) {

		Intent intent = new Intent(getApplicationContext(), clazz);
		intent.putExtra("warehouseID", warehouseId);
		startActivityForResult(intent, 2);
	}

	/**
	 * Passes the transaction type as "BusinessType"; the chosen "templateNo" comes back under
	 * request code 4.
	 */
	public final void openTemplateClass(
			Class<? extends AllTemplateList> clazz) {

		Intent intent = new Intent(this, clazz);
		Bundle bundle = new Bundle();
		bundle.putString("BusinessType", businessType);
		intent.putExtras(bundle);
		startActivityForResult(intent, 4);
		overridePendingTransition(R.anim.activity_down_top, R.anim.fading_out);
	}

	/**
	 * Stores a copy of the id; every type change goes through here.
	 */
	private void setTypeId(String newTypeId) {
		typeId = new String(newTypeId);
	}

}
