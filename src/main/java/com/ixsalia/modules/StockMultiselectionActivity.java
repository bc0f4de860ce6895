/*
 * Abstract base for a screen where the user picks several stock items from a searchable list,
 * keeps a running count and amount, and then submits or saves the picks. The selection lives in
 * selectedItems, a JSON object keyed by each row's keyColumn value, together with totalAmount; the
 * listener fields, built with the instance, read and change this shared state. Subclasses supply
 * filtering, data callbacks, saving, submitting and the row dialog. Search text from typing, a
 * camera scan or a scanner broadcast all passes through the search field's text watcher, which
 * refilters the list.
 */
package com.ixsalia.modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.listview.JsonItemCursorAdapter;
import com.ixsalia.ui.listview.ReloadablePageListView;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.AppPreferences;

import org.json.JSONObject;

public abstract class StockMultiselectionActivity extends MainRootActivity {
	public AutoCompleteTextView searchEdit;
	protected Button backButton;
	public Button submitButton;
	protected TextView summaryText;
	public Checkable selectAllCheckable;
	protected LinearLayout selectAllParent;
	public ReloadablePageListView listView;
	/**
	 * Picked items keyed by row key; each value holds the item's amount under amountKey, and
	 * updateSummary hands this same object to the adapter.
	 */
	public JSONObject selectedItems;
	public JSONObject resourceIds;
	public long recordId;
	public JsonItemCursorAdapter adapter;
	public Cursor cursor;
	public String searchText;
	/**
	 * Compared with the selection size in updateSelectAllState to decide that everything is
	 * picked.
	 */
	public int totalCount;
	public String amountKey;
	public int typeId;
	public int listMode;
	public double totalAmount;
	/**
	 * Chooses where uiHandler sends its messages: true leads to onDataLoaded, false to
	 * onDataRefreshed.
	 */
	protected boolean pendingMode;
	public String keyColumn;
	/** The select-all state: rows of the list are all picked. */
	public boolean loaded;
	/** The warehouse whose stock is listed. */
	public long lastLoadedId;
	/** View ids of the row's id and quantity fields. */
	public int typeCount;
	public int unitCount;
	public String promptText;
	public Dialog progressDialog;
	protected Button scanButton;
	protected ConfirmDialogBuilder confirmDialogBuilder;
	protected Dialog confirmDialog;

	View clearScanView;

	/**
	 * Called with the trimmed search text after each edit and on resume when a refresh is flagged;
	 * updateEmptyView and updateSelectAllState read this.cursor right after it.
	 */
	protected abstract void applyFilter(String str);

	protected abstract void onDataLoaded();

	protected abstract void onDataRefreshed();

	protected abstract void saveSelection();
	
	/**
	 * Hook run just before submitting, only when at least one item is picked; empty by default.
	 */
	protected void beforeSubmit() {
	}

	protected abstract void submitSelection();

	/**
	 * Opens the dialog for one row, given the tapped row view.
	 */
	public abstract void showDialog(View pLongClickView);

	protected void initTitleBar() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one StockScanClickListener uses for the camera scan; on success
		// the code is read from the settings preferences under sBarcode, trimmed, and put into the
		// search field.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK:
				SharedPreferences settingsPreference = getSharedPreferences("settings", Context.MODE_PRIVATE);
				String value = settingsPreference.getString("sBarcode", "");
				if (null != value) {
					value = value.trim();
				}
				setSearchText(value);
				break;
			case Activity.RESULT_CANCELED:
				break;
			default:
				break;
			}
		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView, and initTitleBar fills it in
		// afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.multiselection);
		initTitleBar();
		this.backButton = ((Button) findViewById(R.id.ui_titlebar_back_btn));
		this.submitButton = ((Button) findViewById(R.id.ui_titlebar_help_btn));
		this.summaryText = ((TextView) findViewById(R.id.multiselection_proSelected_typeAndCount));
		this.searchEdit = ((AutoCompleteTextView) findViewById(R.id.multiselection_proSelected_SearchValue));
		this.listView = ((ReloadablePageListView) findViewById(R.id.multiselection_proSelected_lv));
		this.selectAllParent = ((LinearLayout) findViewById(R.id.multiselection_checkTextViewParent));
		this.selectAllCheckable = ((Checkable) findViewById(R.id.multiselection_selectall));
		this.newGoodsParent = ((LinearLayout) findViewById(R.id.multiselection_rlNewGoodsParent));
		this.scanButton = ((Button) findViewById(R.id.btnScan));
		// The listener fields are built by field initializers with the instance, so they already
		// exist when onCreate wires them here.
		this.submitButton.setOnClickListener(this.submitClickListener);
		this.backButton.setOnClickListener(this.backClickListener);
		this.searchEdit.addTextChangedListener(this.searchTextWatcher);
		this.selectAllParent.setOnClickListener(this.selectAllParentClickListener);
		((View) this.selectAllCheckable).setOnClickListener(this.selectAllClickListener);
		this.newGoodsParent.setOnClickListener(this.createProductClickListener);
		this.scanButton.setOnClickListener(this.scanClickListener);

		this.keyColumn = "_id";
		this.scanMode = false;
		// Hardware scanners deliver codes by broadcast; the receiver stays registered until
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iData.Scancontext");
		filter.addAction("com.android.scancontext");
		registerReceiver(this.scanReceiver, filter);
		this.confirmDialogBuilder = new ConfirmDialogBuilder(this);
		setTitleBarViews(this.backButton, R.drawable.ixsalia_201404_return_arrow, this.submitButton, R.drawable.ixsalia_201404_check2);

		closeScanView = findViewById(R.id.closeScan);
		focusView = findViewById(R.id.focus);
		focusView.requestFocus();

		clearScanView = findViewById(R.id.clear_scan);

		// The list gets no item click listener here, so row taps are left to the row views
		// themselves.
		listView.setOnItemClickListener(null);
		searchEdit.setOnFocusChangeListener(new StockSearchFocusListener(this));

		closeScanView.setOnClickListener(new StockKeyboardHideListener(this));
		clearScanView.setOnClickListener(new StockClearSearchListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.scanReceiver);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key acts: it moves focus to the submit button and
		// then runs the back button's click, which asks to save or closes. False is returned for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				this.submitButton.setFocusable(true);
				this.submitButton.setFocusableInTouchMode(true);
				this.submitButton.requestFocus();
				this.backButton.performClick();
			}
		}
		return false;
	}

	/**
	 * Setting the text fires the search text watcher, so this also refilters; selecting all lets
	 * the next scan or typed text replace it.
	 */
	protected final void setSearchText(String text) {
		this.searchEdit.setText(text);
		this.searchEdit.selectAll();
	}

	/**
	 * Digits after the decimal point in the summary amount.
	 */
	public int decimalPlaces = -1;
	/**
	 * When above zero, submitting asks for confirmation and shows this number in the message.
	 */
	public int promptTimes;
	public boolean scanMode;

	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

		AppPreferences preferences = new AppPreferences(this);
		// A refresh flagged in the settings reruns the filter; setRefreshProductList(false)
		// follows every resume, so one flag gives one refresh.
		if (preferences.settingsPrefs.getBoolean("refreshProductList", false)) {
			applyFilter(this.searchText);
			updateEmptyView();
		}
		preferences.setRefreshProductList(false);
		preferences.clearCachedPrefs();
	}

	/**
	 * Sets the select-all box from the selection size, cheapest checks first. For example, 2 picks
	 * with 5 rows shown leaves it off; with 5 of 10 picked, 3 rows shown and totalCount 10, each
	 * shown row's key is looked up and any missing one clears it. The walk moves the cursor's
	 * position.
	 */
	public final void updateSelectAllState() {
		if (this.selectedItems.length() == 0) {
			this.selectAllCheckable.setChecked(false);
		} else if (this.selectedItems.length() < this.cursor.getCount()) {
			this.selectAllCheckable.setChecked(false);
		} else if (this.selectedItems.length() == this.totalCount) {
			this.selectAllCheckable.setChecked(true);
		} else {
			this.selectAllCheckable.setChecked(true);
			this.cursor.moveToFirst();
			for (int i = 0; i < this.cursor.getCount(); i++) {
				if (!this.selectedItems.has(this.cursor.getString(this.cursor.getColumnIndex(this.keyColumn)))) {
					this.selectAllCheckable.setChecked(false);
					break;
				}
				this.cursor.moveToNext();
			}
		}
	}

	/**
	 * The adapter gets the same selection object so it can draw check marks, and
	 * notifyDataSetChanged redraws them.
	 */
	public final void updateSummary() {
		this.adapter.checkedItems = this.selectedItems;
		String str = getResources().getString(R.string.stock_check_accountpart);
		Object[] formatArgs = new Object[2];
		formatArgs[0] = Integer.valueOf(this.selectedItems.length());
		// With decimalPlaces 2, a total of 7.5 prints as 7.50.
		formatArgs[1] = String.format("%." + this.decimalPlaces + "f", new Object[] { Double.valueOf(this.totalAmount) });
		str = String.format(str, formatArgs);
		this.summaryText.setText(Html.fromHtml("<u>" + str + "</u>"));
		this.adapter.notifyDataSetChanged();
	}

	protected BroadcastReceiver scanReceiver = new StockScanReceiver(this);

	/**
	 * Receives messages from the quantity dialog opened by select-all; what it calls depends on
	 * pendingMode.
	 */
	public Handler uiHandler = new StockMultiselectionHandler(this);

	private LinearLayout newGoodsParent;
	View.OnClickListener scanClickListener = new StockScanClickListener(this);
	
	private View.OnClickListener createProductClickListener = new StockCreateProductListener(this);

	protected View.OnClickListener selectAllClickListener = new StockSelectAllListener(this);

	protected View.OnClickListener selectAllParentClickListener = new SelectAllToggleListener(this);

	protected TextWatcher searchTextWatcher = new StockSearchTextWatcher(this);

	protected View.OnFocusChangeListener editFocusListener = new StockEditFocusListener(this);

	public View.OnClickListener checkedItemClickListener = new StockCheckedItemClickListener(this);

	public AdapterView.OnItemClickListener itemClickListener = new StockItemClickListener(this);

	protected View.OnClickListener backClickListener = new StockBackClickListener(this);

	protected View.OnClickListener submitClickListener = new StockSubmitClickListener(this);

	View closeScanView;
	View focusView;

	/**
	 * Shows the create-product row only while the filtered list is empty.
	 */
	protected final void updateEmptyView() {
		if (this.cursor.getCount() == 0) {
			this.newGoodsParent.setVisibility(View.VISIBLE);
		}
		if (this.cursor.getCount() > 0) {
			this.newGoodsParent.setVisibility(View.GONE);
		}
	}
}
