/*
 * Screen for picking a warehouse for one product, showing its stock quantity and rounded stock
 * price there, and typing a new quantity and price. onCreate reads product data from the launching
 * intent, fills the default warehouse through loadProductInfo and shows a confirmation dialog.
 * onActivityResult reloads stock after another warehouse is chosen. The static saveQtyChange and
 * savePriceChange read the typed text and write one product transaction, measured against oldQty
 * and oldPrice. Ids, product name and unit sit in static fields read by both save methods, so each
 * new instance of this screen overwrites them.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.sales.ProductTransactionDb;
import com.umeng.analytics.MobclickAgent;

public class productChangePrice extends Activity {

	TextView warehouseNameTxw;
	EditText qtyEdit;
	EditText priceEdit;
	
	private TextView titleTxt;// title 标题
	private Button backBtn;// 返回按钮
	private Button helpBtn;// 保存
	// product change price's members
    private TextView productNameTxw;
    private LinearLayout warehouseLayout;
    private TextView productQtyTxw;
    private TextView productPriceTxw;
    private TextView stockPriceHint;
    private LinearLayout qtyLayout;
    private LinearLayout priceLayout;
    private Button stockListBtn;
    
	/**
	 * Static, so the static save methods read these without a reference to the screen; onCreate
	 * and onActivityResult write them.
	 */
	static long shopId;
	static long userId;
	static long   operationCode;
	static long   productId = 0;
	static long warehouseId = 0;
	private static long   changeType = 0;
	static long   productUnit;

	static String productName = "";
	private static String spareText = "";
	private static String spareNote = "";

	/**
	 * oldQty and oldPrice stay 0 until a warehouse and product id are both known, and every change
	 * is measured against them.
	 */
	double oldQty = 0;
	double oldPrice = 0;
	double newQty = 0;
	double newPrice = 0;

	/**
	 * Released in onPause if set; a non-null progressDialog there means a download ended and
	 * triggers a reload.
	 */
	ProgressDialog progressDialog = null;
	ReceiverNetworkClient networkTask = null;
	/*
	 * *使用监听器*
	 */
    /** back button */
	View.OnClickListener backListener = new ProductChangePriceBackClick(this);
    /** save button */
	View.OnClickListener saveListener = new ProductChangePriceSaveClick(this);
    /** to choose warehouse. */
	View.OnClickListener warehouseListener = new ProductChangePriceWarehouseClick(this);
    /** stock list button */
	View.OnClickListener stockListListener = new ProductChangePriceStockClick(this);
	
	
	
	
//-----------------------------------------
// 		Method LOAD ProductINFO FOR THE CHANGE PAGE
//------------------------------------------
	
	private void loadProductInfo(){


		// Fills the warehouse label from the first row of getWarehouseCursorByType(0). If that query returns
		// no row, warehouseId keeps its earlier value.
		ProductTransactionDb myDB = new ProductTransactionDb(this);
		
		Cursor temp = myDB.getWarehouseCursorByType(0);
		
		if (temp.moveToFirst()) {
			String nWarehouseName = temp.getString(temp.getColumnIndex("sName"));
			warehouseId = temp.getLong(temp.getColumnIndex("_id"));
			warehouseNameTxw.setText(nWarehouseName);
		}
		
		// Both ids must be positive; otherwise oldPrice and oldQty keep their earlier values,
		// which start at 0.
		if (warehouseId>0 && productId>0){
		oldPrice = myDB.getRoundedStockPrice(productId, warehouseId) ;
		oldQty = myDB.getWarehouseQuantity(productId, warehouseId) ;
		}

		// String concatenation prints the double as Java formats it, so a quantity of 12 appears
		// as 12.0.
		qtyEdit.setText(""+oldQty);
		priceEdit.setText(""+oldPrice);
		
		temp.close();
		
		myDB.close();
		
	}	

	// records a quantity change; both entered values must be positive
	static void saveQtyChange(productChangePrice price) {
		DatabaseHelper changeDb = new DatabaseHelper(price);
		String qtyText = price.qtyEdit.getText().toString().trim();
		String priceText = price.priceEdit.getText().toString().trim();
		long now = System.currentTimeMillis();
		try {
			price.newQty = Double.parseDouble(qtyText);
			price.newPrice = Double.parseDouble(priceText);
		} catch (Exception ex) {
			// Unparsable text, such as an empty field, closes the database and the screen without
			// a message.
			changeDb.close();
			price.finish();
			return;
		}
		// Both entered values must be at least 0.001; zero, negatives and tiny amounts show a hint
		// and write nothing.
		if (!(price.newQty - 0 < 0.001) && !(price.newPrice - 0 < 0.001)) {
			double delta;
			// Equal quantities take the decrease branch with a delta of 0. Example: old 10, new
			// 14, price 2.5 gives code 100004, delta 4, amount 10.
			if (price.newQty > price.oldQty) {
				operationCode = 100004L;
				delta = price.newQty - price.oldQty;
			} else {
				operationCode = 100005L;
				delta = price.oldQty - price.newQty;
			}
			String message = price.getString(R.string.pc_product_change_message);
			// The row records the difference rather than the new total; the inventory id is a
			// string resource parsed as a long.
			boolean saved = changeDb.insertProductTransaction(shopId, operationCode, productId, productName, delta, productUnit,
					price.newPrice, price.newPrice * delta,
					Long.parseLong(price.getString(R.string.default_nPhysicalInventoryID)), userId, warehouseId, now,
					message);
			changeDb.close();
			// Only a failed insert closes the screen; on success it stays open.
			if (!saved) {
				Toast.makeText(price.getApplicationContext(), R.string.auth_update_fail, 1000).show();
				price.finish();
			}
		} else {
			Toast.makeText(price.getApplicationContext(), price.getString(R.string.pc__change_price_check_price_qty),
					2000).show();
		}
	}

	// records a price change
	static void savePriceChange(productChangePrice price) {
		DatabaseHelper changeDb = new DatabaseHelper(price);
		String priceText = price.priceEdit.getText().toString().trim();
		String qtyText = price.qtyEdit.getText().toString().trim();
		long now = System.currentTimeMillis();
		try {
			price.newPrice = Double.parseDouble(priceText);
			price.newQty = Double.parseDouble(qtyText);
		} catch (Exception ex) {
			changeDb.close();
			price.finish();
			return;
		}
		// Unlike saveQtyChange there is no range check. Example: old price 5, new 3.5, quantity 4
		// gives code 100020, delta 1.5, amount 6.
		double delta;
		if (price.newPrice > price.oldPrice) {
			operationCode = 100019L;
			delta = price.newPrice - price.oldPrice;
		} else {
			operationCode = 100020L;
			delta = price.oldPrice - price.newPrice;
		}
		String message = price.getString(R.string.pc_product_price_change_message);
		// Here the price difference fills the price slot and the typed quantity the quantity slot.
		boolean saved = changeDb.insertProductTransaction(shopId, operationCode, productId, productName, price.newQty, productUnit, delta,
				price.newQty * delta,
				Long.parseLong(price.getString(R.string.default_nPhysicalInventoryID)), userId, warehouseId, now, message);
		changeDb.close();
		if (!saved) {
			Toast.makeText(price.getApplicationContext(), R.string.auth_update_fail, 1000).show();
			price.finish();
		}
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
         // Only RESULT_OK is handled; any other result leaves the warehouse and inputs as they
         // were.
         switch (resultCode) {

         case RESULT_OK:    //success, read the chosen warehouse id
       	  Bundle extras = intent.getExtras();
            warehouseId = extras.getLong("warehouseID");

      		DatabaseHelper myDB = new DatabaseHelper(this);
      		Cursor temp = myDB.getWarehouse(warehouseId);
      		// If the id matches no warehouse the label keeps its old name, though stock is still
      		// looked up for the new id.
      		if (temp.getCount()>0)
	      		{
	    			temp.moveToFirst();
		       		String nWarehouseName = temp.getString(temp.getColumnIndex("sName"));
		       		warehouseNameTxw.setText(nWarehouseName);
	      		} 
   			temp.close();
   			myDB.close(); 
   			
   			ProductTransactionDb myDBLocal = new ProductTransactionDb(this);
   			if (warehouseId>0 && productId>0){
   			oldPrice = myDBLocal.getRoundedStockPrice(productId, warehouseId) ;
   			oldQty = myDBLocal.getWarehouseQuantity(productId, warehouseId) ;
   			}
   			// show the quantity input when there is no stock
   			if (oldQty-0<0.001){
   	   			qtyLayout.setVisibility(View.VISIBLE);
   			} else {
   				qtyLayout.setVisibility(View.GONE);
   	   		}
   			qtyEdit.setText(""+oldQty);
   			// Both the price label and the price input are reset to the stored price, discarding
   			// anything typed.
   			productPriceTxw.setText(""+oldPrice);
   			priceEdit.setText(""+oldPrice);
   			myDBLocal.close();

             break;
         }               
     };        
     
	// ------------------------------------//
	// when load main activity //
	// ------------------------------------//
	public void onCreate(Bundle savedInstanceState) {		

		super.onCreate(savedInstanceState);
		
		MobclickAgent.onEvent(productChangePrice.this,"product");
		
		
		// The custom title must be requested before setContentView and its layout set after it, or
		// Android rejects or ignores the title bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.product_change_price);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,	R.layout.ui_titlebar);
		
		backBtn = (Button) findViewById(R.id.ui_titlebar_back_btn);
		helpBtn = (Button) findViewById(R.id.ui_titlebar_help_btn);
		titleTxt = (TextView) findViewById(R.id.ui_titlebar_txt);
		
		// product info
		productNameTxw = (TextView) findViewById(R.id.pc_sProductNameTxw);
		warehouseLayout = (LinearLayout) findViewById(R.id.pc_warehouseLl);
		warehouseNameTxw = (TextView) findViewById(R.id.pc_warehouseTv);
		
		productQtyTxw = (TextView) findViewById(R.id.pc_productQtyTxw);
		productPriceTxw = (TextView) findViewById(R.id.pc_productPriceTxw);
		qtyEdit = (EditText) findViewById(R.id.pc_productQtyEdt);
		priceEdit = (EditText) findViewById(R.id.pc_productPriceEdt);
		
		stockPriceHint = (TextView) findViewById(R.id.pc_stockPriceHint);
		qtyLayout = (LinearLayout) findViewById(R.id.pc_productQtyLl);
		priceLayout = (LinearLayout) findViewById(R.id.pc_productPriceLl);

		stockListBtn = (Button) findViewById(R.id.pc_stockListBtn);

		
		backBtn.setOnClickListener(backListener);
		helpBtn.setOnClickListener(saveListener);
		
		warehouseLayout.setOnClickListener(warehouseListener);
		stockListBtn.setOnClickListener(stockListListener);
		
		SharedPreferences pos = getSharedPreferences("settings", MODE_PRIVATE);
		// Missing settings default to id 1; a stored non-numeric value makes parseLong throw.
		shopId = Long.parseLong(pos.getString("shop_id", "1"));
		userId = Long.parseLong(pos.getString("user_id", "1"));

		helpBtn.setText(getString(R.string.ordersave)); 
		titleTxt.setText(R.string.product_change_price_title);

		 //------------------------------
	      // Receive data from Activity
	      //------------------------------
		Bundle extras = getIntent().getExtras();

		// Bundle.getLong gives 0 for a missing key, and a product id of 0 skips the stock lookup
		// in loadProductInfo.
		changeType = extras.getLong("nChangeType");
		productId = extras.getLong("nProductID");
		productName = extras.getString("sProductName");
		productUnit = extras.getLong("nProductUnit");

		productNameTxw.setText(productName);

		this.loadProductInfo();
	   	//		
		// check whether the product require qty input
		//
		if (oldQty-0<0.001){
   			qtyLayout.setVisibility(View.VISIBLE);
		}
		

        // The dialog's two choices go to the confirm and cancel listeners, which receive this
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.product_change_update_title))
        .setMessage(getString(R.string.product_change_update_message))
        .setPositiveButton(getString(R.string.product_change_download_button),new ProductChangePriceConfirmClick(this))
        .setNegativeButton(getString(R.string.product_change_not_download_button),new ProductChangePriceCancelClick(this))
                .create()
                .show();

        // Focus moves to the product name label, so neither edit field starts focused.
        productNameTxw.setFocusable(true);
        productNameTxw.setFocusableInTouchMode(true);
        productNameTxw.requestFocus();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A repeat count of 0 means holding the key clicks back only once.
			if (event.getRepeatCount() == 0) {
				// 更换focus ,然后再点击back按钮
				helpBtn.setFocusable(true);
				helpBtn.setFocusableInTouchMode(true);
				helpBtn.requestFocus();
				// 点击back按钮
				backBtn.performClick();
			}
		}
		// Returns false for every key, the back key included.
		return false;
	}
	public void onPause() {
		
		// Read before progressDialog is cleared below, because it decides whether stored values
		// are reloaded.
		boolean downloading = progressDialog != null;
		if (networkTask != null) {
			networkTask.stopReceiver();
			networkTask = null;
		}
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		// networkBroadcastReceiver calls onPause when the download ends; only then are the stored
		// values reloaded. Any other pause keeps the chosen warehouse and what is typed.
		if (downloading) {
			this.loadProductInfo();
		}
		
		// show the quantity input when there is no stock
		if (oldQty-0<0.001){
 			qtyLayout.setVisibility(View.VISIBLE);
		}
		
		super.onPause();
        MobclickAgent.onPause(productChangePrice.this);
	}
	public void onResume() {
		super.onResume();
        MobclickAgent.onResume(productChangePrice.this);
	}
}
