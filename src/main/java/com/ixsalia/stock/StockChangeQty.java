/*
 * Lets the user set a new on-hand quantity for one product in one warehouse and records the
 * difference as a single stock transaction. onCreate checks window access and reads the product
 * and warehouse from the launching intent. It resolves the warehouse, using the default one when
 * the id is 0, and fills the quantity and price fields from the stored stock values.
 * onActivityResult swaps in a newly picked warehouse and refreshes those values. saveStockChange
 * compares the entered quantity with the stored one and saves one order row through ProductDocDao.
 */
package com.ixsalia.stock;

import android.app.ProgressDialog;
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

import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.sales.ProductTransactionDb;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockChangeQty extends MainRootActivity
{
	/**
	 * Static, so these values are shared across instances and reachable from the package's click
	 * listeners; each onCreate overwrites productId, productName, warehouseId, shopId and userId.
	 */
	static long warehouseId;
	static long unitId;
	static long transactionType;
	static String productName;
	private static long shopId;
	static long userId;
	static long productId;
	private static long defaultWarehouseId;
	private static String spareText;
	private static String auxText;
	private Button stockListButton;
	private Button backButton;
	private Button helpButton;
	private TextView quantityLabel;
	private TextView priceLabel;
	private TextView titleTextView;
	TextView warehouseTextView;
	private TextView productNameTextView;
	EditText quantityEditText;
	EditText priceEditText;
	private LinearLayout warehouseLayout;
	private LinearLayout quantityLayout;
	private LinearLayout priceLayout;
	/**
	 * stockQty and stockPrice hold the stored values for the current product and warehouse;
	 * inputQty and inputPrice hold what saveStockChange parsed from the fields. All four start at
	 * 0.
	 */
	double stockQty;
	double stockPrice;
	double inputQty;
	double inputPrice;
	private ProgressDialog progressDialog;
	/**
	 * Stopped and cleared in onPause together with progressDialog.
	 */
	private ReceiverNetworkClient networkTask7;

	public StockChangeQty() {
		this.stockQty = 0.0D;
		this.stockPrice = 0.0D;
		this.inputQty = 0.0D;
		this.inputPrice = 0.0D;
		this.progressDialog = null;
		this.networkTask7 = null;
	}

	View.OnClickListener backListener = new StockChangeQtyReturnClickListener(this);

	View.OnClickListener helpListener = new StockChangeQtySaveClickListener(this);

	View.OnClickListener warehouseClickListener = new StockChangeQtyWarehouseClickListener(this);

	View.OnClickListener stockListClickListener = new StockChangeQtyListClickListener(this);

	static
	{
		productId = 0L;
		warehouseId = 0L;
		defaultWarehouseId = 0L;
		productName = "";
		spareText = "";
		auxText = "";
	}

	/**
	 * Builds and saves the transaction for the gap between the entered and stored quantity. Both
	 * fields must parse as numbers; if either fails, the activity finishes without saving
	 * anything. On a failed save it shows a toast and finishes.
	 */
	static void saveStockChange(StockChangeQty activity)
	{
		String qtyText = activity.quantityEditText.getText().toString().trim();
		String priceText = activity.priceEditText.getText().toString().trim();
		System.currentTimeMillis();
		try
		{
			activity.inputQty = Double.parseDouble(qtyText);
			activity.inputPrice = Double.parseDouble(priceText);
		} catch (Exception e)
		{
			activity.finish();
			return;
		}
		// changeQty is always the non-negative difference, and the direction goes into
		// transactionType. Example: stored 10 and entered 7 give 100005 with 3; entered 12 gives
		// 100004 with 2; entered 10 gives 100005 with 0.
		double changeQty;
		// 100004 when the quantity goes up, 100005 when it goes down
		if (activity.inputQty > activity.stockQty)
		{
			transactionType = 100004L;
			changeQty = activity.inputQty - activity.stockQty;
		} else
		{
			transactionType = 100005L;
			changeQty = activity.stockQty - activity.inputQty;
		}
		// With no stock on hand, the entered price becomes the stock price
		if (Math.abs(activity.stockQty) < 0.001)
			activity.stockPrice = activity.inputPrice;
		activity.getString(R.string.pc_product_change_message);
		// The order is a one-element list of string values; partner fields are blank or "0" and
		// the discount is fixed at "100".
		List<HashMap<String, Object>> orderList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> order = new HashMap<String, Object>();
		// The order number is built from the transaction type and the user id read in onCreate.
		order.put("sOrderNo", CommonUtil.buildFileName(activity, String.valueOf(transactionType), String.valueOf(userId)));
		order.put("nProductTransacType", String.valueOf(transactionType));
		order.put("nBPartnerID", "0");
		order.put("sBPartnerContact", "");
		order.put("sBPartnerMobile", "");
		order.put("fDiscount", "100");
		order.put("nDateTime", String.valueOf(System.currentTimeMillis()));
		order.put("sText", "");
		order.put("sItemNo", "");
		order.put("nProductID", String.valueOf(productId));
		order.put("nWarehouseID", String.valueOf(warehouseId));
		order.put("sProductName", productName);
		// The quantity is the difference, not the new total, so a change from 10 to 7 records 3
		// units.
		order.put("nProductQty", String.valueOf(changeQty));
		order.put("nProductUnit", String.valueOf(unitId));
		order.put("fPrice", String.valueOf(activity.stockPrice));
		// Amount and received both equal the stock price times the change; for example, price 2.5
		// and change 3 give 7.5.
		order.put("fAmount", String.valueOf(activity.stockPrice * changeQty));
		order.put("fReceived", String.valueOf(changeQty * activity.stockPrice));
		order.put("sItemText", "");
		orderList.add(order);
		ProductDocDao orderRecordDao = new ProductDocDao(activity);
		// saveAll reports success as a boolean; the DAO is closed before the result is checked.
		boolean saved = orderRecordDao.saveAll(orderList);
		orderRecordDao.close();
		if (!saved)
		{
			Toast.makeText(activity.getApplicationContext(), R.string.auth_update_fail, 1000).show();
			activity.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only resultCode -1 (Activity.RESULT_OK) is handled; any other result leaves the screen
		// unchanged.
		switch (resultCode)
		{
		case -1:
			Bundle localBundle = data.getExtras();
			// getLong returns 0 if the picker sent no warehouseID.
			warehouseId = localBundle.getLong("warehouseID");
			DatabaseHelper localDatabaseHelper = new DatabaseHelper(this);
			Cursor localCursor = localDatabaseHelper.getWarehouse(warehouseId);
			// The name is updated only when a warehouse row is found; otherwise the previous name
			// stays on screen.
			if (localCursor.getCount() > 0)
			{
				localCursor.moveToFirst();
				String warehouseName = localCursor.getString(localCursor.getColumnIndex("sName"));
				this.warehouseTextView.setText(warehouseName);
			}
			localCursor.close();
			localDatabaseHelper.close();
			ProductTransactionDb productTransactionDb = new ProductTransactionDb(this);
			// Stored price and quantity are reloaded only when both ids are positive; otherwise
			// the values from the previous warehouse remain.
			if ((warehouseId > 0L) && (productId > 0L))
			{
				this.stockPrice = productTransactionDb.getRoundedStockPrice(productId, warehouseId);
				this.stockQty = productTransactionDb.getWarehouseQuantity(productId, warehouseId);
			}
			// Price entry is offered only while the stored quantity is within 0.001 of zero, which
			// is the same rule saveStockChange uses to adopt the entered price.
			if (Math.abs(this.stockQty) < 0.001)
				this.priceLayout.setVisibility(View.VISIBLE);
			else
				this.priceLayout.setVisibility(View.GONE);
			// The fields are reset to the stored values, so anything typed before picking a
			// warehouse is replaced.
			this.quantityEditText.setText(String.valueOf(this.stockQty));
			this.priceLabel.setText(String.valueOf(this.stockPrice));
			this.priceEditText.setText(String.valueOf(this.stockPrice));
			productTransactionDb.close();
			break;
		}
	}

	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		MobclickAgent.onEvent(this, "product");
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.product_change_quantity);
		Window window = getWindow();
		window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		WindowAccessDao localWindowAccessDao = new WindowAccessDao(this);
		// Without access to window "1211" the activity shows a toast and finishes before any view
		// is bound.
		if (!localWindowAccessDao.hasWindowAccess("1211"))
		{
			Context localContext = getApplicationContext();
			String localObject = getString(R.string.no_auth_for_stock_change);
			Toast.makeText(localContext, localObject, 2000).show();
			localWindowAccessDao.close();
			finish();
		} else {
			localWindowAccessDao.close();

			this.backButton = ((Button)findViewById(R.id.ui_titlebar_back_btn));
			this.helpButton = ((Button)findViewById(R.id.ui_titlebar_help_btn));
			this.titleTextView = ((TextView)findViewById(R.id.ui_titlebar_txt));
			this.productNameTextView = ((TextView)findViewById(R.id.pc_sProductNameTxw));
			this.warehouseLayout = ((LinearLayout)findViewById(R.id.pc_warehouseLl));
			this.warehouseTextView = ((TextView)findViewById(R.id.pc_warehouseTv));
			this.quantityLabel = ((TextView)findViewById(R.id.pc_productQtyTxw));
			this.priceLabel = ((TextView)findViewById(R.id.pc_productPriceTxw));
			this.quantityEditText = ((EditText)findViewById(R.id.pc_productQtyEdt));
			this.priceEditText = ((EditText)findViewById(R.id.pc_productPriceEdt));
			this.quantityLayout = ((LinearLayout)findViewById(R.id.pc_productQtyLl));
			this.priceLayout = ((LinearLayout)findViewById(R.id.pc_productPriceLl));
			this.stockListButton = ((Button)findViewById(R.id.pc_stockListBtn));
			this.backButton.setOnClickListener(this.backListener);
			this.helpButton.setOnClickListener(this.helpListener);
			this.warehouseLayout.setOnClickListener(this.warehouseClickListener);
			this.stockListButton.setOnClickListener(this.stockListClickListener);
			SharedPreferences localSharedPreferences2 = getSharedPreferences("settings", Context.MODE_PRIVATE);
			// Both ids are kept as strings in preferences and default to "1" when absent.
			shopId = Long.parseLong(localSharedPreferences2.getString("shop_id", "1"));
			userId = Long.parseLong(localSharedPreferences2.getString("user_id", "1"));
			this.helpButton.setText(getString(R.string.ordersave));
			this.titleTextView.setText(R.string.product_change_qty_title);
			Bundle localBundle = getIntent().getExtras();
			productId = localBundle.getLong("nProductID");
			productName = localBundle.getString("sProductName");
			warehouseId = localBundle.getLong("nWarehouseID");
			this.productNameTextView.setText(productName);
			ProductTransactionDb localProductTransactionDb = new ProductTransactionDb(this);
			Cursor localCursor;
			// An id of 0 means no warehouse was given, so the default warehouse is looked up. When
			// a row is found, its _id replaces warehouseId, and later queries and the saved order
			// use the resolved id.
			if (warehouseId == 0L)
				localCursor = localProductTransactionDb.getDefaultWarehouse(0L);
			else {
				localCursor = localProductTransactionDb.getWarehouse(warehouseId);
			}
			if (localCursor.moveToFirst()) {
				String warehouseName = localCursor.getString(localCursor.getColumnIndex("sName"));
				warehouseId = localCursor.getLong(localCursor.getColumnIndex("_id"));
				this.warehouseTextView.setText(warehouseName);
			}
			// With no resolved warehouse or product, stockQty and stockPrice keep their 0 defaults
			// and both fields show "0.0".
			if ((warehouseId > 0L) && (productId > 0L)) {
				this.stockPrice = localProductTransactionDb.getRoundedStockPrice(productId, warehouseId);
				this.stockQty = localProductTransactionDb.getWarehouseQuantity(productId, warehouseId);
			}
			this.quantityEditText.setText(String.valueOf(this.stockQty));
			this.priceEditText.setText(String.valueOf(this.stockPrice));
			localCursor.close();
			localProductTransactionDb.close();
			// Here the price row is only made visible; onActivityResult also hides it when the
			// stock is not empty.
			if (Math.abs(this.stockQty) < 0.001) {
				this.priceLayout.setVisibility(View.VISIBLE);
	        }
			// Initial focus goes to the product name view rather than either edit field.
			this.productNameTextView.setFocusable(true);
			this.productNameTextView.setFocusableInTouchMode(true);
			this.productNameTextView.requestFocus();
			setTitleBarViews(this.backButton, R.drawable.ixsalia_201404_return_arrow, this.helpButton, R.drawable.ixsalia_201404_check2);
		}
	}

	@Override
	public void onPause()
	{
		// Stops the receiver and dismisses the dialog before pausing, and clears both references
		// so a later pause skips these steps.
		if (this.networkTask7 != null)
		{
			this.networkTask7.stopReceiver();
			this.networkTask7 = null;
		}
		if (this.progressDialog != null)
		{
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
