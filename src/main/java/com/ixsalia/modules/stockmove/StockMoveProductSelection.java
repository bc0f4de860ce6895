/*
 * Stock-move selection screen built on a multi-selection base activity. It lists stock rows for
 * the source warehouse and lets the user enter a move quantity per product or one bulk quantity
 * for every listed row, each capped at that row's stock. selectedItems (product id mapped to JSON
 * with name, unit, price and quantity under amountKey) and totalAmount are kept in step.
 * Submitting starts MoveWorkerThread and shows a wait dialog whose Back key cancels through
 * BackKeyListener; MoveResultHandler closes the dialog. onCreate must set the warehouse ids,
 * amountKey, resourceIds and saver before applyFilter or a submit uses them.
 */
package com.ixsalia.modules.stockmove;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.StockMultiselectionActivity;
import com.ixsalia.stock2.StockManager;
import com.ixsalia.ui.dialog.DialogFactory;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.ui.listview.JsonItemCursorAdapter;
import com.ixsalia.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class StockMoveProductSelection extends StockMultiselectionActivity {
	/**
	 * Base timestamp for the saved rows, taken from the "nDateTime" intent extra or the current
	 * time; the saver adds one per record.
	 */
	protected long moveDateTime;
	/**
	 * Created in onCreate; its cancelled flag is shared with BackKeyListener.
	 */
	StockMoveSaver stockMoveSaver;

	/**
	 * Text read from the "sText" setting in onCreate, which is then cleared.
	 */
	private String searchText2;

	@Override
	protected final void applyFilter(String pSearchText) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		JSONObject checkedItems = null;
		// selectedItems is passed to the query only after loaded is set; before the first load
		// checkedItems stays null.
		if (loaded) {
			checkedItems = selectedItems;
		}
		StockManager stockManager = new StockManager(this);
		// This SQL is only logged and handed to the adapter along with the database and row count;
		// the rows themselves come from queryWithJson.
		String sql = stockManager.buildSearchQuery(pSearchText, lastLoadedId, checkedItems, "T_STOCK.nProductID");
		Log.i("tag", sql);
		cursor = stockManager.queryWithJson(pSearchText, lastLoadedId, checkedItems, "T_STOCK.nProductID");
		// The hint shows the row count in front of the hint text, e.g. 12 rows gives "12" followed
		// by the hint string.
		searchEdit.setHint("" + cursor.getCount()
				+ getString(R.string.pl_inventorySearchHint));
		// The old adapter owns a different cursor than the field, so it is closed here before the
		// adapter is replaced.
		if (adapter != null && adapter.getCursor() != null) {
			adapter.getCursor().close();
		}
		adapter = new JsonItemCursorAdapter(this,
				R.layout.simpletextview_8_selectpro, cursor, new String[] {
						"sWarehouseName", "nProductID", "sProductName",
						"nQuantity", "nUnit", "fStockPrice" }, new int[] {
						R.id.stock_warehouseValue,
						R.id.stock_productIDValue,
						R.id.stock_productNameValue, R.id.stock_qtyValue,
						R.id.productUnitIDValue, R.id.stockPriceValue },
				BaseDao.database, sql, cursor.getCount(),
				selectedItems, checkedItemClickListener, resourceIds);
		adapter.itemClickListener = itemClickListener;
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// After the adapter takes the first cursor, the field gets a second query over the same
		// rows; onDataLoaded walks this one, and onDestroy closes both.
		cursor = stockManager.queryWithJson(pSearchText, lastLoadedId, checkedItems, "T_STOCK.nProductID");
		stockManager.close();
	}



	@Override
	protected final void onDataLoaded() {
		String qty = ((EditText) progressDialog.getWindow().findViewById(
				R.id.qtyEdt)).getText().toString().trim();
		if ("null".equals(qty.toLowerCase()) || "".equals(qty)
				|| qty == null) {
			Toast.makeText(this,
					R.string.stock_check_input_number,
					Toast.LENGTH_SHORT).show();
			return;
		} // 输入数量，若为非数字则提示
		double q = 0;
		try {
			q = Double.parseDouble(qty);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(
					this,
					R.string.stock_check_input_number,
					Toast.LENGTH_SHORT).show();
			return;

		} // 不允许输入负数
		if (q < 0) {
			Toast.makeText(this,
					R.string.stock_check_fz_toast1,
					Toast.LENGTH_SHORT).show();

		} else if (q != 0) {
			// Walks the field cursor from its first row, getCount times, replacing each product's
			// entry.
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {

				String id = cursor.getString(cursor
						.getColumnIndex("nProductID"));
				String qty2 = cursor.getString(cursor
						.getColumnIndex("nQuantity"));

				try {
					double currentQty = StockMoveProductSelection.min(q, Double.parseDouble(qty2));
					if (selectedItems.has(id)) {
						// The old quantity is subtracted before the new one is added, so a product
						// selected twice is not counted twice in totalAmount.
						totalAmount -= selectedItems.getJSONObject(id).getDouble(amountKey);
					}
					final JSONObject product = new JSONObject();
					product.put("sProductName", cursor
							.getString(cursor
									.getColumnIndex("sProductName")));
					product.put("nProductUnit", cursor
							.getLong(cursor
									.getColumnIndex("nUnit")));
					product.put("fStockPrice", cursor
							.getDouble(cursor
									.getColumnIndex("fStockPrice")));
					product.put(amountKey, currentQty);
					selectedItems.put(id, product);

					totalAmount += currentQty;
				} catch (JSONException e) {
					e.printStackTrace();
				}

				cursor.moveToNext();
			}
			updateSummary();
			// Every listed row now has an entry, so the select-all box is ticked.
			selectAllCheckable.setChecked(true);
			progressDialog.dismiss();

		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	protected final void onDataRefreshed() {
			CharSequence q = ((com.ixsalia.ui.edittext.EditText) progressDialog.getWindow()
					.findViewById(R.id.qtyEdt)).getText()
					.toString().trim();
			double d = 0;
			String id = "";
			double r = 0;
			if ("null".equals(q.toString().toLowerCase())
					|| "".equals(q) || q == null) {
				progressDialog.dismiss();
				return;
			}

			try{
			d = Double.parseDouble(q.toString());
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this,
						R.string.stock_check_input_number,
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// id and stock are read before the two helper keys are removed below, so the
				// stored entry keeps only name, unit, price and amount.
				id = selectedItem.getString("nProductID");
				r = selectedItem.getDouble("fStockQty");
				if (d < 0) {
					Toast.makeText(this,
							R.string.stock_check_fz_toast1,
							Toast.LENGTH_SHORT).show();
	
				} else {
					selectedItem.remove("nProductID");
					selectedItem.remove("fStockQty");
					double currentQty = StockMoveProductSelection.min(d, r);
	
					// Undo the previous amount first: editing 3 to 4 gives totalAmount - 3 + 4;
					// editing to 0 subtracts 3 and drops the entry.
					if (selectedItems.has(id)) {
						totalAmount -= selectedItems.getJSONObject(id).getDouble(amountKey);
					}
					if (currentQty == 0) {
						selectedItems.remove(id);
						// A removed product means not every row is selected, so select-all is
						// cleared.
						selectAllCheckable.setChecked(false);
					} else {
						selectedItem.put(amountKey, currentQty);
						selectedItems.put(id, selectedItem);
						totalAmount += currentQty;
						updateSelectAllState();
					}
					updateSummary();
					progressDialog.dismiss();
					progressDialog.hide();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	/**
	 * 取两者中最小的那个
	 */
	private static double min(double a, double b) {
		return (a > b ? b : a);
	}

	/**
	 * Entry prepared by showDialog (product fields plus nProductID and fStockQty) and completed by
	 * onDataRefreshed.
	 */
	private JSONObject selectedItem;

	@Override
	protected final void saveSelection() {
	}

	@Override
	protected final void beforeSubmit() {
		int size = selectedItems.length();
		if (size < 300) {
			promptTimes = 0;
		} else if (size >= 300 && size < 1000) {
			promptTimes = 1;
		} else if (size >= 1000 && size < 2000) {
			promptTimes = 3;
		} else if (size >= 2000 && size < 4000) {
			promptTimes = 10;
		} else {
			promptTimes = 20;
		}
	}

	@Override
	protected final void submitSelection() {
		Thread workerThread = new MoveWorkerThread(this);
		workerThread.start();
		progressDialog2 = new DialogFactory(this).showWaitDialog(keyListener);
	}

	/**
	 * Built with the no-argument Handler constructor during activity construction, so it is bound
	 * to the main looper.
	 */
	Handler resultHandler = new MoveResultHandler(this);
	AlertDialog progressDialog2;

	DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

	/**
	 * Destination warehouse, read from the "warehouse" preferences key "nTargetWarehouseID",
	 * defaulting to 0.
	 */
	long targetWarehouseId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onError(this);
		{

			AppPreferences appPreferences = new AppPreferences(this);
			decimalPlaces = appPreferences.getDecimalPointSetting();

			lastLoadedId = appPreferences.getWarehouseId();

			targetWarehouseId = appPreferences.context.getSharedPreferences("warehouse", Context.MODE_PRIVATE)
					.getLong("nTargetWarehouseID", 0L);
			searchText2 = appPreferences.settingsPrefs.getString("sText", "");
			// The stored text is read once above and then cleared from preferences.
			appPreferences.setText(null);
			appPreferences.clearCachedPrefs();
		}
		promptText = getString(R.string.stock_check_stockmovenumber);
		TextView titleTV = (TextView) findViewById(R.id.ui_titlebar_txt);
		titleTV.setText(R.string.mainmenu_stockmove);
		submitButton.setText(R.string.product_type_edit_save);

		// StockMoveSaver reads quantities under the same key, the string form of
		// R.id.stock_move_qty, so the two must agree.
		amountKey = String.valueOf(R.id.stock_move_qty);
		stockMoveSaver = new StockMoveSaver(this);
		selectedItems = new JSONObject();

		keyColumn = "nProductID";

		typeCount = R.id.stock_productIDValue;
		unitCount = R.id.stock_qtyValue;

		// Describes the row layout to the adapter: the layout, key and checkbox views, default
		// values, quantity input views and the fields it calculates from.
		resourceIds = new JSONObject();
		try {
			resourceIds.put("layoutId", R.layout.simpletextview_8_selectpro);
			resourceIds.put("tvPrimaryKeyId", R.id.stock_productIDValue);
			resourceIds.put("checkedTextViewId", R.id.stock_move_checktextview);
			resourceIds.put("rlCheckedViewParentId", R.id.checktextview_parent);
			int[] defaultValues = {-1};
			resourceIds.put("arrDefaultValues",defaultValues);
			int[] arrInputNumberTvIds = {R.id.stock_move_qty};
			resourceIds.put("arrInputNumberTvIds", arrInputNumberTvIds);
			int[] arrCalculatingFieldIDs = {R.id.stock_qtyValue,R.id.stock_move_qty};
			resourceIds.put("arrCalculatingFieldIDs", arrCalculatingFieldIDs);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Must run after selectedItems, amountKey and resourceIds are set, because the adapter is
		// built from them; totalCount then takes the row count.
		applyFilter(searchText = "");
		totalCount = cursor.getCount();
		moveDateTime = getIntent().getLongExtra("nDateTime",
				System.currentTimeMillis());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null && adapter.getCursor() != null) {
			adapter.getCursor().close();
		}
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void showDialog(final View pView) {
		String id = ((TextView) pView.findViewById(R.id.stock_productIDValue))
				.getText().toString().trim();
		String r = ((TextView) pView.findViewById(R.id.stock_qtyValue))
				.getText().toString().trim();
		String productName = ((TextView) pView.findViewById(R.id.stock_productNameValue))
				.getText().toString().trim();
		String unitID = ((TextView) pView.findViewById(R.id.productUnitIDValue))
				.getText().toString().trim();
		String stockPrice = ((TextView) pView.findViewById(R.id.stockPriceValue))
				.getText().toString().trim();
		String unitName = ((TextView) pView.findViewById(R.id.productUnitValue))
				.getText().toString().trim();

		String qty = ((TextView) pView.findViewById(R.id.stock_move_qty)).getText().toString().trim();
		try {

			// 初始化
			selectedItem = StockMoveSaver.productToJson(new String[]{productName, unitID, stockPrice});
			selectedItem.put("nProductID", id);
			selectedItem.put("fStockQty", Double.parseDouble(r));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 显示对话框
		int offset = -pView.getHeight() / 3;
		progressDialog = new DialogFactory(this).showQtyDialog(offset, uiHandler,
				new String[] { productName, getString(R.string.stock_check_stockmovenumber), unitName, qty, r });
	}

}
