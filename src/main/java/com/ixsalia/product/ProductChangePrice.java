/*
 * Records a stock quantity or unit price adjustment for one product in one warehouse as a product
 * transaction row. onCreate takes the product id, name and unit from intent extras, and the shop
 * and user ids from the "settings" preferences. It selects the first warehouse and loads the old
 * price and quantity through ProductTransactionDb; choosing another warehouse reloads them in
 * onActivityResult. The static saveQtyChange and savePriceChange receive the activity, compare the
 * new values with the old ones and insert one transaction whose type code gives the direction.
 * Most identifying state is held in static fields, so it is shared by all instances and outlives
 * each screen.
 */
package com.ixsalia.product;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.sales.ProductTransactionDb;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

/**
 * 将废弃
 * */
@Deprecated
public class ProductChangePrice extends MainRootActivity {
	static long shopId; // 商店ID
	static long userId; // 用户ID
	static long updateType; // 更新方式
	TextView warehouseText; // 仓库名
	static long unitId; // 单位ID
	static long warehouseId = 0; // 仓库ID
	static String productName = ""; // 商品名

	private static String pendingName = "";
	private static String pendingCode = "";

	private static long changeType = 0; // 修改方式
	EditText qtyEdit; // 原材料数量
	EditText priceEdit; // 原材料单价
	private TextView qtyText; // 原材料数量文本状态
	private TextView priceText; // 原材料价格文本状态

	private LinearLayout warehouseLayout; // 选择仓库
	private LinearLayout qtyLayout; // 原材料数量项
	private LinearLayout priceLayout; // 原材料价格项

	private TextView productNameText; // 名称显示
	private Button stockListButton; // 库存流水
	private Button backButton; // 返回
	private Button saveButton; // 保存

	private TextView titleText; // 标题
	private TextView stockPriceHint; // 平均进价

	static long productId = 0; // 商品ID

	ConfirmDialogBuilder dialogHelper;

	Dialog updateDialog;

	/**
	 * Stock values for the selected warehouse. They stay 0 unless both warehouseId and productId
	 * are positive.
	 */
	double oldQty = 0;
	double oldPrice = 0;
	
	/**
	 * Filled from the inputs at save time.
	 */
	double newQty = 0;
	double newPrice = 0;

	/**
	 * pendingDialog and downloadTask are dismissed or stopped in onPause and then reset to null.
	 */
	Dialog pendingDialog = null;

	ReceiverNetworkClient downloadTask = null;

	/**
	 * 按新数量记录库存增减
	 */
	static void saveQtyChange(ProductChangePrice price) {
		// A new DatabaseHelper is opened on every call and closed on the paths below.
		DatabaseHelper dbHelper = new DatabaseHelper(price);
		String qty = price.qtyEdit.getText().toString().trim();
		String unitPrice = price.priceEdit.getText().toString().trim();
		long currentTimeMillis = System.currentTimeMillis();
		// On a parse failure finish() is called and nothing is recorded.
		try {
			price.newQty = Double.parseDouble(qty);
			price.newPrice = Double.parseDouble(unitPrice);
		} catch (Exception e) {
			dbHelper.close();
			price.finish();
			return;
		}
		// Both new values must be at least 0.001, so zero and negatives are rejected. Example: old
		// quantity 4, new 10, price 2 takes the first branch with diff 6 and amount 12. Equal
		// quantities take the second branch with diff 0.
		if (!(price.newQty - 0 < 0.001) && !(price.newPrice - 0 < 0.001)) {
			double diff;
			if (price.newQty > price.oldQty) {
				updateType = 100004;
				diff = price.newQty - price.oldQty;
			} else {
				updateType = 100005;
				diff = price.oldQty - price.newQty;
			}
			String message = price.getString(R.string.pc_product_change_message);
			// The inventory id is parsed as a long from a string resource, which must therefore
			// hold digits.
			boolean result = dbHelper.insertProductTransaction(shopId, updateType, productId, productName, diff, unitId,
					price.newPrice, price.newPrice * diff,
					Long.parseLong(price.getString(R.string.default_nPhysicalInventoryID)), userId, warehouseId,
					currentTimeMillis, message);
			dbHelper.close();
			// On success the activity stays open; only a failed insert finishes it.
			if (!result) {
				Toast.makeText(price.getApplicationContext(), R.string.auth_update_fail, 1000).show();
				price.finish();
			}
		} else {
			Toast.makeText(price.getApplicationContext(),
					price.getString(R.string.pc__change_price_check_price_qty), 2000).show();
		}
	}

	/**
	 * 按新单价记录价格调整
	 */
	static void savePriceChange(ProductChangePrice price) {
		DatabaseHelper dbHelper = new DatabaseHelper(price);
		String unitPrice = price.priceEdit.getText().toString().trim();
		String qty = price.qtyEdit.getText().toString().trim();
		long currentTimeMillis = System.currentTimeMillis();
		try {
			price.newPrice = Double.parseDouble(unitPrice);
			price.newQty = Double.parseDouble(qty);
		} catch (Exception e) {
			dbHelper.close();
			price.finish();
			return;
		}
		// There is no positivity check here. Example: old price 5, new 6.5, quantity 4 gives diff
		// 1.5 and an amount of 6.0.
		double diff;
		// Equal prices take the second branch with diff 0.
		if (price.newPrice > price.oldPrice) {
			updateType = 100019;
			diff = price.newPrice - price.oldPrice;
		} else {
			updateType = 100020;
			diff = price.oldPrice - price.newPrice;
		}
		String message = price.getString(R.string.pc_product_price_change_message);
		// Unlike saveQtyChange, the quantity field gets newQty and the unit price field gets the
		// price difference.
		boolean result = dbHelper.insertProductTransaction(shopId, updateType, productId, productName, price.newQty, unitId, diff,
				price.newQty * diff,
				Long.parseLong(price.getString(R.string.default_nPhysicalInventoryID)), userId, warehouseId,
				currentTimeMillis, message);
		dbHelper.close();
		if (!result) {
			Toast.makeText(price.getApplicationContext(), R.string.auth_update_fail, 1000).show();
			price.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and data is expected to carry a "warehouseID" long.
		switch (resultCode) {
		case android.app.Activity.RESULT_OK:
			warehouseId = data.getExtras().getLong("warehouseID");

			DatabaseHelper wareModel = new DatabaseHelper(this);
			Cursor warehouse = wareModel.getWarehouse(warehouseId);
			// If no warehouse row exists for the id, the previous name stays on screen.
			if (warehouse.getCount() > 0) {
				warehouse.moveToFirst();
				String warehouseName = warehouse.getString(warehouse.getColumnIndex("sName"));
				warehouseText.setText(warehouseName);
			}
			warehouse.close();
			wareModel.close();

			ProductTransactionDb ptrans = new ProductTransactionDb(this);
			// When either id is 0 or less, the old values from the previous warehouse are kept.
			if (warehouseId > 0 && productId > 0) {
				oldPrice = ptrans.getRoundedStockPrice(productId,warehouseId);
				oldQty = ptrans.getWarehouseQuantity(productId, warehouseId);
			}
			// The quantity row is shown only when the old quantity is below 0.001, and hidden
			// otherwise.
			if (oldQty - 0 < 0.001) {
				qtyLayout.setVisibility(View.VISIBLE);
			} else {
				qtyLayout.setVisibility(View.GONE);
			}
			// priceText and priceEdit both show the old price, and qtyEdit shows the old quantity.
			qtyEdit.setText(oldQty + "");
			priceText.setText(oldPrice + "");
			priceEdit.setText(oldPrice + "");
			ptrans.close();
	
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onEvent(this, "product");

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.product_change_price);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		saveButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		
		productNameText = (TextView) findViewById(R.id.pc_sProductNameTxw);
		warehouseLayout = (LinearLayout) findViewById(R.id.pc_warehouseLl);
		warehouseText = (TextView) findViewById(R.id.pc_warehouseTv);
		qtyText = (TextView) findViewById(R.id.pc_productQtyTxw);
		priceText = (TextView) findViewById(R.id.pc_productPriceTxw);
		qtyEdit = (EditText) findViewById(R.id.pc_productQtyEdt);
		priceEdit = (EditText) findViewById(R.id.pc_productPriceEdt);
		stockPriceHint = (TextView) findViewById(R.id.pc_stockPriceHint);
		qtyLayout = (LinearLayout) findViewById(R.id.pc_productQtyLl);
		priceLayout = (LinearLayout) findViewById(R.id.pc_productPriceLl);
		stockListButton = (Button) findViewById(R.id.pc_stockListBtn);

		backButton.setOnClickListener(backClickListener);
		saveButton.setOnClickListener(helpClickListener);
		warehouseLayout.setOnClickListener(warehouseClickListener);
		stockListButton.setOnClickListener(stockListClickListener);

		SharedPreferences settings = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// The stored strings must be numeric; "1" is used when a key is absent.
		shopId = Long.parseLong(settings.getString("shop_id", "1"));
		userId = Long.parseLong(settings.getString("user_id", "1"));

		saveButton.setText(getString(R.string.ordersave));
		titleText.setText(R.string.product_change_price_title);

		Bundle extras = this.getIntent().getExtras();

		changeType = extras.getLong("nChangeType");
		productId = extras.getLong("nProductID");
		productName = extras.getString("sProductName");
		unitId = extras.getLong("nProductUnit");
		productNameText.setText(productName);

		// Selects the first warehouse from getWarehouseCursorByType(0L). With none, warehouseId keeps its
		// earlier static value.
		refreshWarehouseInfo();
		// Same rule as in onActivityResult, but the row is only ever shown here, never hidden.
		if (oldQty - 0 < 0.001) {
			qtyLayout.setVisibility(View.VISIBLE);
		}

		dialogHelper = new ConfirmDialogBuilder(this);
		// Built through ConfirmDialogBuilder and shown on every create;
		// ProductChangePriceDialogCallback handles the two buttons.
		updateDialog = dialogHelper.create(
				R.string.product_change_update_title,
				R.string.product_change_update_message,
				R.string.product_change_download_button,
				R.string.product_change_not_download_button,
				false,
				new ProductChangePriceDialogCallback(this)
		);

		updateDialog.show();

		// Initial focus goes to the product name text rather than an input field.
		productNameText.setFocusable(true);
		productNameText.setFocusableInTouchMode(true);
		productNameText.requestFocus();
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, saveButton, R.drawable.ixsalia_201404_check2);

		editTexts = new EditText[] { qtyEdit, priceEdit };
	}

	@Override
	public void onPause() {
		// Stops the receiver and dismisses the pending dialog so neither outlives the paused
		// screen.
		if (downloadTask != null) {
			downloadTask.stopReceiver();
			downloadTask = null;
		}

		if (pendingDialog != null) {
			pendingDialog.dismiss();
			pendingDialog = null;
		}

		// Shows the quantity row again if the old quantity is still below 0.001.
		if (oldQty - 0 < 0.001) {
			qtyLayout.setVisibility(View.VISIBLE);
		}

		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Dismisses updateDialog only if it still exists and is showing.
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Opens ProductTransactionDb, takes the first warehouse of type 0, and loads the old price and
	 * quantity when both ids are positive. It writes them into qtyEdit and priceEdit but not into
	 * priceText, then closes the cursor and database.
	 */
	private void refreshWarehouseInfo() {
		ProductTransactionDb ptrans = new ProductTransactionDb(this);
		Cursor warehouses = ptrans.getWarehouseCursorByType(0L);
		if (warehouses.moveToFirst()) {
			String wName = warehouses.getString(warehouses.getColumnIndex("sName"));
			warehouseId = warehouses.getLong(warehouses.getColumnIndex("_id"));
			warehouseText.setText(wName);
		}
		if (warehouseId > 0 && productId > 0) {
			oldPrice = ptrans.getRoundedStockPrice(productId,warehouseId);
			oldQty = ptrans.getWarehouseQuantity(productId, warehouseId);
		}
		qtyEdit.setText(oldQty + "");
		priceEdit.setText(oldPrice + "");
		warehouses.close();
		ptrans.close();
	}

	/**
	 * Created during construction; each helper receives this activity.
	 */
	View.OnClickListener backClickListener = new ProductChangePriceReturnListener(this);

	View.OnClickListener helpClickListener = new ProductChangePriceSaveListener(this);

	View.OnClickListener warehouseClickListener = new ProductChangePriceWarehouseListener(this);

	View.OnClickListener stockListClickListener = new ProductChangePriceStockListener(this);
}
