/*
 * Records a stock count for one product. onCreate binds the views, attaches listener objects,
 * shows today's date and preselects the default warehouse when one exists. Picks come back through
 * onActivityResult. Code 0 puts a scanned barcode into the barcode box, code 1 sets the warehouse
 * and code 2 sets the product. After a warehouse pick with a product already chosen, or after a
 * product pick, the system stock figure is reread for the productId and warehouseId pair. The
 * static helpers take the activity as an argument and act on its fields.
 */
package com.ixsalia.stock;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 盘点一个产品：选仓库和产品（或扫条码），输入实盘数量；差额记为盘盈或盘亏单据。
 */
public class stockCheck_details extends MainRootActivity
{
	protected TextView productNameText;
	protected EditText countedQtyText;
	protected TextView stockQtyText;
	protected EditText commentText;
	/** 仓库名称 */
	protected TextView inputText;
	/** 产品单位 id */
	protected TextView unitIdText;
	protected EditText barcodeText;
	protected TextView productIdText;
	protected TextView dateText;
	/**
	 * Holds the date shown in dateText and seeds the date picker in onCreateDialog.
	 */
	protected Calendar calendar = Calendar.getInstance();
	protected long orderTime = System.currentTimeMillis();
	/**
	 * A value of 0 means nothing is chosen. onActivityResult refreshes the stock figure after a
	 * warehouse pick only when productId is non-zero.
	 */
	protected long productId = 0L;
	protected long warehouseId = 0L;

	/** 没有库存行而店里已有产品时，仓库库存还在初始状态，不能盘点 */
	static boolean isInitialStock(stockCheck_details activity)
	{
		DatabaseHelper databaseHelper = new DatabaseHelper(activity);
		// Negated, so true means the warehouse stock is not yet initialized.
		boolean initial = !databaseHelper.isWarehouseStockInitialized();
		databaseHelper.close();
		return initial;
	}

	/** 保存后清空产品和数量，仓库和日期保留 */
	static void clearInput(stockCheck_details activity)
	{
		// Resetting productId to 0 stops a later warehouse pick from refreshing the stock figure
		// for the cleared product.
		activity.productId = 0L;
		activity.barcodeText.setText("");
		activity.productNameText.setText("");
		activity.productIdText.setText("");
		activity.unitIdText.setText("");
		activity.stockQtyText.setText("");
		activity.countedQtyText.setText("");
		activity.commentText.setText("");
	}

	/** 选中产品在当前仓库的库存 */
	final void showStockQty()
	{
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		// Called with warehouseId 0 when there was no default warehouse and none has been picked
		// yet.
		this.stockQtyText.setText(String.valueOf(databaseHelper.getStockAmount(this.productId, this.warehouseId)));
		databaseHelper.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.stock_check_details);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		Button backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		Button saveButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.sc_details_title);
		saveButton.setText(R.string.sc_save);
		this.productNameText = (TextView) findViewById(R.id.scd_product_name);
		this.countedQtyText = (EditText) findViewById(R.id.scd_counted_qty);
		this.stockQtyText = (TextView) findViewById(R.id.scd_stock_qty);
		this.commentText = (EditText) findViewById(R.id.scd_comment);
		this.inputText = (TextView) findViewById(R.id.scd_warehouse);
		this.unitIdText = (TextView) findViewById(R.id.scd_unit_id);
		this.barcodeText = (EditText) findViewById(R.id.scd_barcode);
		this.productIdText = (TextView) findViewById(R.id.scd_product_id);
		this.dateText = (TextView) findViewById(R.id.scd_date);

		backButton.setOnClickListener(new StockCheckDetailsReturnClickListener(this));
		saveButton.setOnClickListener(new StockCheckDetailsSaveClickListener(this));
		this.productNameText.setOnClickListener(new StockCheckDetailsProductClickListener(this));
		this.inputText.setOnClickListener(new StockCheckDetailsWarehouseClickListener(this));
		this.dateText.setOnClickListener(new StockCheckDetailsDateClickListener(this));
		findViewById(R.id.scd_scan).setOnClickListener(new StockCheckDetailsScanClickListener(this));
		findViewById(R.id.scd_history).setOnClickListener(new StockCheckDetailsHistoryClickListener(this));
		this.barcodeText.addTextChangedListener(new StockCheckDetailsProductNameWatcher(this));
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, saveButton, R.drawable.ixsalia_201404_check2);

		// Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so the fifth day
		// of March shows month 3 and day 5.
		this.dateText.setText(this.calendar.get(Calendar.YEAR) + "-" + (this.calendar.get(Calendar.MONTH) + 1) + "-"
				+ this.calendar.get(Calendar.DAY_OF_MONTH));
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		// The default warehouse is used only when it is positive. Otherwise warehouseId stays 0
		// and the warehouse label stays empty.
		this.warehouseId = databaseHelper.defaultWarehouseId > 0L ? databaseHelper.defaultWarehouseId : 0L;
		if (this.warehouseId > 0L)
			this.inputText.setText(databaseHelper.getWarehouseName(String.valueOf(this.warehouseId)));
		databaseHelper.close();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Dialog id 1 builds a date picker seeded from calendar; other ids go to the superclass.
		if (id == 1)
			return new DatePickerDialog(this, new StockCheckDetailsDateSetListener(this), this.calendar.get(Calendar.YEAR),
					this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH));
		return super.onCreateDialog(id);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves every field unchanged.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode)
		{
		case 0:
			// 扫到的条码写在 settings/sBarcode，填入条码框后由 StockCheckDetailsProductNameWatcher 查产品
			AppPreferences prefs = new AppPreferences(this);
			String barcode = prefs.getBarcode();
			prefs.clearCachedPrefs();
			this.barcodeText.setText(barcode);
			break;
		case 1:
			// The warehouse reply carries its id under "warehouseID", and the label is then
			// reloaded by that id.
			this.warehouseId = data.getExtras().getLong("warehouseID");
			DatabaseHelper warehouseHelper = new DatabaseHelper(this);
			this.inputText.setText(warehouseHelper.getWarehouseName(String.valueOf(this.warehouseId)));
			warehouseHelper.close();
			if (this.productId != 0L)
				showStockQty();
			break;
		case 2:
			// productId changes before the lookup. If no product row is found, the labels keep
			// their old text, but the stock figure is still reread for the new id.
			this.productId = data.getExtras().getLong("_id");
			DatabaseHelper productHelper = new DatabaseHelper(this);
			Cursor cursor = productHelper.queryProduct(String.valueOf(this.productId));
			if (cursor.moveToFirst())
			{
				this.productNameText.setText(cursor.getString(cursor.getColumnIndex("sProductName")));
				this.unitIdText.setText(cursor.getString(cursor.getColumnIndex("nProductUnit")));
				this.productIdText.setText(String.valueOf(this.productId));
			}
			cursor.close();
			productHelper.close();
			showStockQty();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
