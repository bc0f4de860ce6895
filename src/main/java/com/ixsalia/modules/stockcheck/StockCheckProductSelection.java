/*
 * Lets the user enter counted quantities for stock rows and save the differences as stock
 * adjustments. applyFilter queries stock rows, filtered by search text and the chosen warehouse,
 * into a cursor and a list adapter. Tapping a row opens a quantity dialog through showDialog, and
 * onDataRefreshed applies the result to that row; onDataLoaded applies one quantity to every row
 * in the cursor. Counts live in selectedItems, keyed by stock id, and totalAmount tracks their
 * sum. Submitting hands selectedItems to a worker thread that calls StockCheckSaver, and the
 * result handler receives the outcome.
 */
package com.ixsalia.modules.stockcheck;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.stock2.StockManager;
import com.ixsalia.modules.StockMultiselectionActivity;
import com.ixsalia.ui.dialog.DialogFactory;
import com.ixsalia.ui.edittext.EditText;
import com.ixsalia.ui.listview.JsonItemCursorAdapter;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StockCheckProductSelection extends StockMultiselectionActivity {

	/**
	 * Created fresh by each applyFilter call and closed before that call returns; saveSelection
	 * also closes it if it is still set.
	 */
	private StockManager queryHelper;
	StockCheckSaver checker;
	/**
	 * Wait dialog shown while a save runs; the result handler hides it and clears this field.
	 */
	AlertDialog checkDialog;
	private boolean singleWarehouse;
	/**
	 * The row currently open in the quantity dialog. showDialog builds it with an extra "_id"
	 * entry, and onDataRefreshed consumes it.
	 */
	private JSONObject selectedItem;

	/**
	 * Created along with the activity, so it handles the worker's result on the thread that
	 * constructed the activity.
	 */
	Handler resultHandler = new StockCheckResultHandler(this);

	DialogInterface.OnKeyListener dialogKeyListener = new StockCheckKeyListener(
			this);

	// lets the result handler clear the inherited total
	void resetTotalAmount() {
		this.totalAmount = 0.0;
	}

	@Override
	protected final void applyFilter(String searchText) {

		// The previous cursor is closed before it is replaced, so each filter run leaves only one
		// cursor open.
		if (this.cursor != null && !this.cursor.isClosed())
			this.cursor.close();

		// Items that are already selected are left out of the query only after the base class
		// marks the data as loaded.
		JSONObject excludeItems = this.loaded ? this.selectedItems : null;

		this.queryHelper = new StockManager(this, (byte) 0);
		this.cursor = this.queryHelper.queryWithJson(searchText,
				this.lastLoadedId, excludeItems, "T_STOCK._id");

		// The same query is also built as SQL text and passed to the adapter together with the
		// database.
		String sql = this.queryHelper.buildSearchQuery(searchText,
				this.lastLoadedId, excludeItems, "T_STOCK._id");
		// The hint shows the row count followed by the hint text; for example, 25 rows gives "25"
		// and then the hint string.
		this.searchEdit
				.setHint(new StringBuilder(String.valueOf(this.cursor.getCount()))
						.append(this.getString(R.string.pl_inventorySearchHint))
						.toString());

		if ((this.adapter != null) && (this.adapter.getCursor() != null))
			this.adapter.getCursor().close();
		// The column names map in order onto the row views. showDialog later reads back the hidden
		// id, unit, price and warehouse views filled here.
		this.adapter = new JsonItemCursorAdapter(this,
				R.layout.stock_check_selectpro_item, null, new String[] {
						"sWarehouseName", "_id", "sProductName", "nQuantity",
						"nProductID", "nUnit", "fStockPrice", "nWarehouseID" },
				new int[] { R.id.stock_warehouseValue,
						R.id.stock_stockIDValue, R.id.stock_productNameValue,
						R.id.stock_qtyValue, R.id.productIDValue,
						R.id.productUnitIDValue, R.id.stockPriceValue,
						R.id.warehouseIDValue }, BaseDao.database, sql,
				this.cursor.getCount(), this.selectedItems,
				this.checkedItemClickListener, this.resourceIds);
		this.adapter.itemClickListener = this.itemClickListener;

		this.listView.setAdapter(this.adapter);

		this.adapter.notifyDataSetChanged();

		// Only the helper is closed here; the cursor stays open for onDataLoaded and onCreate.
		this.queryHelper.close();
		this.queryHelper = null;
	}

	@Override
	protected final void initTitleBar() {

		WarehouseDao dao = new WarehouseDao(this);
		ArrayList<HashMap<String, String>> data = dao
				.buildWarehouseList(
						this.getString(R.string.ui_201410_stockcheck_allwareouse),
						"0");
		dao.close();

		// Two or fewer entries, counting the all-warehouses label the list is built with, give the
		// plain title bar. Otherwise a warehouse spinner drives WarehouseSelectListener.
		this.singleWarehouse = data.size() <= 2;

		if (this.singleWarehouse) {
			super.initTitleBar();
		} else {
			SpinnerPopup dialog = new SpinnerPopup(this);
			dialog.initSpinnerTitleBar(this,
					getString(R.string.ui_201404_warehouse_title),
					data, new WarehouseSelectListener(this));
		}
	}

	@Override
	protected final void onDataLoaded() {
		// The quantity comes from the dialog's edit field. Empty, "null" (in any case),
		// non-numeric or negative input shows a toast and returns with the dialog still open.
		String sQty = ((EditText) this.progressDialog.getWindow().findViewById(
				R.id.qtyEdt)).getText().toString().trim();
		double qty;
		if ("null".equals(sQty.toLowerCase()) || "".equals(sQty)
				|| sQty == null) {
			Toast.makeText(this, R.string.stock_check_input_number,
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			try {
				qty = Double.parseDouble(sQty);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.stock_check_input_number,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (qty < 0) {
				Toast.makeText(this, R.string.stock_check_fz_toast1,
						Toast.LENGTH_SHORT).show();
				return;
			}

			double nQuantity;
			// Every row in the cursor gets the same counted quantity.
			this.cursor.moveToFirst();
			for (int i = 0; i < this.cursor.getCount(); i++) {
				String nStockID = this.cursor.getString(this.cursor
						.getColumnIndex("_id"));

				try {
					// Any earlier count for the row is subtracted before the new one is added, so
					// totalAmount stays the sum of all stored counts. Example: a row counted 5 and
					// then set to 2 changes the total by -3.
					if (this.selectedItems.has(nStockID)) {
						nQuantity = this.selectedItems.getJSONObject(nStockID)
								.getDouble(this.amountKey);
						this.totalAmount -= nQuantity;
					}
					
					// The values must follow createItemJson's order: quantity, product, warehouse,
					// name, unit, price.
					JSONObject obj = StockCheckSaver
							.createItemJson(new String[]{
									this.cursor.getString(this.cursor.getColumnIndex("nQuantity")),
									this.cursor.getString(this.cursor.getColumnIndex("nProductID")),
									this.cursor.getString(this.cursor.getColumnIndex("nWarehouseID")),
									this.cursor.getString(this.cursor.getColumnIndex("sProductName")),
									this.cursor.getString(this.cursor.getColumnIndex("nUnit")),
									this.cursor.getString(this.cursor.getColumnIndex("fStockPrice"))});
					obj.put(this.amountKey, qty);
					this.selectedItems.put(nStockID, obj);

					this.totalAmount += qty;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				this.cursor.moveToNext();
			}
			this.updateSummary();
			// Every listed row now holds a count, so select-all is shown as checked.
			this.selectAllCheckable.setChecked(true);

			this.progressDialog.dismiss();

		}
	}

	@Override
	protected final void onDataRefreshed() {
		// Unlike onDataLoaded, empty input just closes the dialog, and a negative value closes it
		// after the toast. Only non-numeric input leaves the dialog open.
		String sQty = ((EditText) this.progressDialog.getWindow().findViewById(
				R.id.qtyEdt)).getText().toString().trim();

		double qty;
		if ("null".equals(sQty.toLowerCase()) || "".equals(sQty)
				|| sQty == null) {
			this.progressDialog.dismiss();
			return;
		}

		else {
			try {
				qty = Double.parseDouble(sQty);
			} catch (Exception e) {
				e.printStackTrace();

				Toast.makeText(this, R.string.stock_check_input_number,
						Toast.LENGTH_SHORT).show();
				return;
			}

			String nStockID;
			try {
				nStockID = this.selectedItem.getString("_id");
				// "_id" is removed so the stored entry has the same keys as the entries built in
				// onDataLoaded.
				this.selectedItem.remove("_id");

				double nQuantity = this.selectedItem
						.getDouble("nQuantity");
				if (qty < 0) {
					Toast.makeText(this, R.string.stock_check_fz_toast1,
							Toast.LENGTH_SHORT).show();
					this.progressDialog.dismiss();
					return;
				}

				else {

					// Uses the same subtract-then-add bookkeeping as onDataLoaded, for this single
					// row.
					if (this.selectedItems.has(nStockID)) {
						nQuantity = this.selectedItems.getJSONObject(nStockID)
								.getDouble(this.amountKey);
						this.totalAmount -= nQuantity;
					}

					this.selectedItem.put(this.amountKey, qty);
					this.selectedItems.put(nStockID, this.selectedItem);

					this.totalAmount += qty;
					this.updateSelectAllState();
					this.progressDialog.dismiss();
					this.updateSummary();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected final void saveSelection() {
		// Drops the selection state and releases both database helpers; onDestroy calls this.
		this.selectedItems = null;
		this.resourceIds = null;
		if (this.queryHelper != null) {
			this.queryHelper.close();
			this.queryHelper = null;
		}
		if (checker != null) {
			checker.release();
			checker = null;
		}

	}

	@Override
	protected final void beforeSubmit() {
		// Chooses promptTimes from the selection size: under 1000 gives 0, 1000 to 1999 gives 1,
		// 2000 to 3999 gives 2, and 4000 or more gives 4. Example: 2500 items gives 2.
		int size = this.selectedItems.length();
		if (size < 1000) {
			this.promptTimes = 0;
		} else if (size >= 1000 && size < 2000) {
			this.promptTimes = 1;
		} else if (size >= 2000 && size < 4000) {
			this.promptTimes = 2;
		} else {
			this.promptTimes = 4;
		}

	}

	@Override
	protected final void submitSelection() {
		// The save runs on a worker thread. The wait dialog carries the key listener, so pressing
		// Back cancels the save.
		new StockCheckThread(this).start();

		this.checkDialog = new DialogFactory(this)
				.showWaitDialog(dialogKeyListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		com.umeng.analytics.MobclickAgent.onError(this);

		AppPreferences prefs = new AppPreferences(this);
		this.decimalPlaces = prefs.getDecimalPointSetting();
		prefs.clearCachedPrefs();

		this.promptText = this.getString(R.string.stock_check_number);
		((TextView) this.findViewById(R.id.ui_titlebar_txt))
				.setText(R.string.order_type_stock_check);
		this.submitButton.setText(R.string.product_type_edit_save);

		this.checker = new StockCheckSaver(this);
		this.selectedItems = new JSONObject();
		// The amount key is the text form of the quantity view's id, and StockCheckSaver reads
		// counts under this same key, so the two must stay in sync.
		this.amountKey = String.valueOf(R.id.stock_check_qty);
		this.unitCount = R.id.stock_qtyValue;
		this.typeCount = R.id.stock_stockIDValue;
		this.searchText = "";

		// resourceIds tells the adapter about the row layout: the primary key view, the check
		// views, the default-value view, the input view and the fields used in calculation.
		this.resourceIds = new JSONObject();
		try {
			this.resourceIds.put("layoutId",
					R.layout.stock_check_selectpro_item);
			this.resourceIds.put("tvPrimaryKeyId", R.id.stock_stockIDValue);
			this.resourceIds.put("checkedTextViewId",
					R.id.stock_check_checktextview);
			this.resourceIds.put("rlCheckedViewParentId",
					R.id.stock_check_checktextview_parent);
			this.resourceIds.put("arrDefaultValues", new int[] { R.id.stock_qtyValue });
			this.resourceIds.put("arrInputNumberTvIds", new int[] { R.id.stock_check_qty });
			this.resourceIds.put("arrCalculatingFieldIDs",
					new int[] { R.id.stock_qtyValue, R.id.stock_check_qty });
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// applyFilter must run first, because totalCount is read from the cursor it creates.
		this.applyFilter(this.searchText);

		this.totalCount = this.cursor.getCount();

	}

	@Override
	protected void onDestroy() {
		this.saveSelection();
		super.onDestroy();
	}

	@Override
	public void showDialog(View view) {
		// Values are read back from the tapped row's views, including the hidden ones the adapter
		// bound.
		String sId = ((TextView) view.findViewById(R.id.stock_stockIDValue))
				.getText().toString().trim();
		String sKey = ((TextView) view.findViewById(R.id.stock_qtyValue))
				.getText().toString().trim();
		String productId = ((TextView) view.findViewById(R.id.productIDValue))
				.getText().toString().trim();
		String warehouseId = ((TextView) view.findViewById(R.id.warehouseIDValue))
				.getText().toString().trim();
		String name = ((TextView) view
				.findViewById(R.id.stock_productNameValue)).getText()
				.toString().trim();
		String productUnitID = ((TextView) view
				.findViewById(R.id.productUnitIDValue)).getText().toString()
				.trim();
		String stockPrice = ((TextView) view.findViewById(R.id.stockPriceValue))
				.getText().toString().trim();
		String productUnit = ((TextView) view
				.findViewById(R.id.productUnitValue)).getText().toString()
				.trim();
		String checkQty = ((TextView) view.findViewById(R.id.stock_check_qty))
				.getText().toString().trim();

		try {
			this.selectedItem = StockCheckSaver
					.createItemJson(new String[]{sKey, productId, warehouseId, name, productUnitID, stockPrice});
			this.selectedItem.put("_id", sId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The dialog receives the name, the prompt label, the unit, the current count and the
		// recorded quantity.
		String[] options = new String[] { name,
				this.getString(R.string.stock_check_number), productUnit,
				checkQty, sKey };

		// The dialog is shifted up by a third of the row height, and its result comes back through
		// uiHandler.
		this.progressDialog = new DialogFactory(this).showQtyDialog(
				-view.getHeight() / 3, this.uiHandler, options);
	}
}
