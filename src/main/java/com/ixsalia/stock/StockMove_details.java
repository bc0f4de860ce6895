/*
 * Moves stock between two warehouses. Pickers fill the source, target and product, and the
 * source's quantity is shown once both product and source are known. save then writes an outbound
 * and an inbound transaction for one product. openBatch instead stores both warehouses in
 * preferences and hands over to the multi-product screen. Each step opens its own DatabaseHelper
 * and closes it before returning.
 */
package com.ixsalia.stock;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.productList;
import com.ixsalia.modules.stockmove.StockMoveProductSelection;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.warehouse.Warehouse;
import com.umeng.analytics.MobclickAgent;

/**
 * 调拨单：选调出仓库和调入仓库，移一个产品（调出 100013、调入 100014 两条单据），
 * 或打开多选页一次移多个产品。
 */
public class StockMove_details extends MainRootActivity
{
	protected TextView sourceText;
	protected TextView targetText;
	protected TextView productText;
	protected TextView stockQtyText;
	protected EditText qtyEdit;
	protected EditText noteEdit;
	/**
	 * 0 means not chosen; save and openBatch both refuse to go on while a needed id is 0. The
	 * source may start from the helper's default warehouse.
	 */
	protected long sourceWarehouseId = 0L;
	protected long targetWarehouseId = 0L;
	protected long productId = 0L;

	private void showWarehouse(TextView view, long warehouseId)
	{
		DatabaseHelper helper = new DatabaseHelper(this);
		view.setText(helper.getWarehouseName(String.valueOf(warehouseId)));
		helper.close();
	}

	private void showStockQty()
	{
		// Skips quietly until both product and source are chosen, leaving the previous text in
		// place.
		if (this.productId == 0L || this.sourceWarehouseId == 0L)
			return;
		DatabaseHelper helper = new DatabaseHelper(this);
		this.stockQtyText.setText(String.valueOf(helper.getStockAmount(this.productId, this.sourceWarehouseId)));
		helper.close();
	}

	/** 写调出、调入两条单据；数量不能超过调出仓库的库存 */
	final void save()
	{
		String qtyText = this.qtyEdit.getText().toString().trim();
		// Unparsable or empty input becomes 0, which the next check rejects like a missing field.
		double qty = 0;
		try
		{
			qty = Double.parseDouble(qtyText);
		} catch (NumberFormatException e)
		{
			qty = 0;
		}
		if (this.productId == 0L || this.sourceWarehouseId == 0L || this.targetWarehouseId == 0L || qty <= 0)
		{
			Toast.makeText(this, R.string.sm_inputNecessary, Toast.LENGTH_SHORT).show();
			return;
		}
		// A move into the same warehouse is refused.
		if (this.sourceWarehouseId == this.targetWarehouseId)
		{
			Toast.makeText(this, R.string.sm_sameWarehouse, Toast.LENGTH_SHORT).show();
			return;
		}
		DatabaseHelper helper = new DatabaseHelper(this);
		if (!helper.hasEnoughStock(this.sourceWarehouseId, this.productId, qty))
		{
			// The helper is closed on this early return, as on the normal path.
			helper.close();
			Toast.makeText(this, R.string.add_product_error_not_enough, Toast.LENGTH_SHORT).show();
			return;
		}
		Cursor cursor = helper.queryProduct(String.valueOf(this.productId));
		String productName = "";
		// Defaults kept when the product row is missing: an empty name and unit 400001.
		long unit = 400001L;
		if (cursor.moveToFirst())
		{
			productName = cursor.getString(cursor.getColumnIndex("sProductName"));
			unit = cursor.getLong(cursor.getColumnIndex("nProductUnit"));
		}
		cursor.close();
		// Both rows carry the stock price and the amount price × qty; price 2.5 and qty 4 give 10.
		double price = helper.getProductStockPrice(this.productId);
		long inventoryId = Long.parseLong(getString(R.string.default_nPhysicalInventoryID));
		long time = System.currentTimeMillis();
		String note = this.noteEdit.getText().toString().trim();
		// The sequence is read before writing so it can be advanced by exactly one afterwards; 4
		// gives a number ending 004 and stores 5.
		long sequence = OrderNoSettings.getSequence(this, "100013");
		helper.orderNo = OrderNoSettings.getOrderNo(this, "100013");
		helper.insertProductTransaction(helper.shopId, 100013L, this.productId, productName, qty, unit, price, price * qty, inventoryId,
				helper.userId, this.sourceWarehouseId, time, note);
		// The inbound row gets time + 1, so its time differs from the outbound row's and sorts
		// after it.
		helper.insertProductTransaction(helper.shopId, 100014L, this.productId, productName, qty, unit, price, price * qty, inventoryId,
				helper.userId, this.targetWarehouseId, time + 1, note);
		OrderNoSettings.setSequence(this, "100013", sequence + 1);
		helper.close();
		Toast.makeText(this, getString(R.string.sm_success, productName), Toast.LENGTH_SHORT).show();
		finish();
	}

	/** 多个产品：记下两个仓库，打开多选调拨 */
	final void openBatch()
	{
		// Both warehouses must be chosen and must differ; every failure shows the same
		// sm_sameWarehouse toast.
		if (this.sourceWarehouseId == 0L || this.targetWarehouseId == 0L || this.sourceWarehouseId == this.targetWarehouseId)
		{
			Toast.makeText(this, R.string.sm_sameWarehouse, Toast.LENGTH_SHORT).show();
			return;
		}
		AppPreferences prefs = new AppPreferences(this);
		prefs.setWarehouseId(this.sourceWarehouseId);
		prefs.clearCachedPrefs();
		// The source is stored through AppPreferences and the target as nTargetWarehouseID in the
		// warehouse preferences; commit writes synchronously before the next screen starts.
		getSharedPreferences("warehouse", Context.MODE_PRIVATE).edit().putLong("nTargetWarehouseID", this.targetWarehouseId).commit();
		Intent intent = new Intent(this, StockMoveProductSelection.class);
		intent.putExtra("nDateTime", System.currentTimeMillis());
		startActivity(intent);
		// This form finishes, so pressing back on the batch screen skips it.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and set with setFeatureInt
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.stockmove_details);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		Button backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		Button saveButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_stockmove);
		saveButton.setText(R.string.sc_save);
		this.sourceText = (TextView) findViewById(R.id.smd_source);
		this.targetText = (TextView) findViewById(R.id.smd_target);
		this.productText = (TextView) findViewById(R.id.smd_product);
		this.stockQtyText = (TextView) findViewById(R.id.smd_stock_qty);
		this.qtyEdit = (EditText) findViewById(R.id.smd_qty);
		this.noteEdit = (EditText) findViewById(R.id.smd_note);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				save();
			}
		});
		this.sourceText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(new Intent(StockMove_details.this, Warehouse.class), 1);
			}
		});
		this.targetText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(new Intent(StockMove_details.this, Warehouse.class), 3);
			}
		});
		this.productText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(new Intent(StockMove_details.this, productList.class), 2);
			}
		});
		findViewById(R.id.smd_batch).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openBatch();
			}
		});
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, saveButton, R.drawable.ixsalia_201404_check2);

		DatabaseHelper helper = new DatabaseHelper(this);
		// A non-positive default leaves the source unset and its label empty.
		this.sourceWarehouseId = helper.defaultWarehouseId > 0L ? helper.defaultWarehouseId : 0L;
		helper.close();
		if (this.sourceWarehouseId > 0L)
			showWarehouse(this.sourceText, this.sourceWarehouseId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and results without extras change nothing.
		if (resultCode != RESULT_OK || data == null || data.getExtras() == null)
			return;
		switch (requestCode)
		{
		// Request codes: 1 is the source, 3 the target and 2 the product; only the source and the
		// product change the shown stock.
		case 1:
			this.sourceWarehouseId = data.getExtras().getLong("warehouseID");
			showWarehouse(this.sourceText, this.sourceWarehouseId);
			showStockQty();
			break;
		case 3:
			// The target is not compared with the source here; save makes that check.
			this.targetWarehouseId = data.getExtras().getLong("warehouseID");
			showWarehouse(this.targetText, this.targetWarehouseId);
			break;
		case 2:
			this.productId = data.getExtras().getLong("_id");
			DatabaseHelper helper = new DatabaseHelper(this);
			Cursor cursor = helper.queryProduct(String.valueOf(this.productId));
			// If the product row is gone, the new id is still kept while the old name stays shown.
			if (cursor.moveToFirst())
				this.productText.setText(cursor.getString(cursor.getColumnIndex("sProductName")));
			cursor.close();
			helper.close();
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
		// Analytics session tracking is paired between onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
