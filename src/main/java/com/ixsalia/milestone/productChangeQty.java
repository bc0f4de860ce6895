/*
 * Older screen for changing a product's stock quantity in one warehouse. onCreate reads product
 * data from the intent, selects the first warehouse of type 0 and loads its stock quantity and
 * rounded price; onActivityResult repeats the lookup for a warehouse chosen elsewhere. The static
 * saveQtyChange compares the typed quantity with oldQty and writes one product transaction, taking
 * the typed price only when there was no stock, the only case in which the price row is made
 * visible. Shared ids live in static fields, so each new instance overwrites them.
 */
package com.ixsalia.milestone;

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
import com.ixsalia.ui.main201404.activity.MainRootActivity;

@Deprecated
public class productChangeQty extends MainRootActivity {

	TextView warehouseNameTxw;
	EditText qtyEdit, priceEdit;
	
	private Button backBtn, helpBtn;// 返回按钮,保存
	private TextView titleTxt,productNameTxw,productQtyTxw,productPriceTxw;
    private LinearLayout warehouseLayout,qtyLayout,priceLayout;
    private Button stockListBtn;
    
	/**
	 * Static so saveQtyChange can read them; written by onCreate and onActivityResult.
	 */
	static long   shopId, userId, operationCode, productUnit;
	static long   productId = 0, warehouseId = 0;
	private static long  changeType = 0;

	static String productName = "";
	private static String spareText = "", spareNote = "";

	/**
	 * oldQty and oldPrice stay 0 unless both warehouse and product ids are positive.
	 */
	double oldQty = 0, oldPrice = 0, newQty = 0, newPrice = 0;

	private ProgressDialog progressDialog = null;
	private ReceiverNetworkClient networkClient = null;
	
	View.OnClickListener backListener = new ProductChangeQtyBackClick(this);
	View.OnClickListener saveListener = new ProductChangeQtySaveClick(this);
	View.OnClickListener warehouseListener = new ProductChangeQtyWarehouseClick(this);
	View.OnClickListener stockListListener = new ProductChangeQtyStockClick(this);

	// records a quantity change; without stock the entered price is used
	static void saveQtyChange(productChangeQty qty) {
		DatabaseHelper changeDb = new DatabaseHelper(qty);
		String qtyText = qty.qtyEdit.getText().toString().trim();
		String priceText = qty.priceEdit.getText().toString().trim();
		long now = System.currentTimeMillis();
		try {
			qty.newQty = Double.parseDouble(qtyText);
			qty.newPrice = Double.parseDouble(priceText);
		} catch (Exception ex) {
			// Unparsable text closes the database and the screen without a message.
			changeDb.close();
			qty.finish();
			return;
		}
		double delta;
		// No range check on the typed quantity; equal values take the decrease branch with delta
		// 0.
		if (qty.newQty > qty.oldQty) {
			operationCode = 100004L;
			delta = qty.newQty - qty.oldQty;
		} else {
			operationCode = 100005L;
			delta = qty.oldQty - qty.newQty;
		}
		// With no stock the typed price becomes the unit price. Example: old 0, new 5, typed price
		// 2 gives code 100004, delta 5, price 2, amount 10; with stock the typed price is ignored.
		if (qty.oldQty - 0 < 0.001) {
			qty.oldPrice = qty.newPrice;
		}
		String message = qty.getString(R.string.pc_product_change_message);
		// The inventory id is fixed at -1 here rather than read from a resource.
		boolean saved = changeDb.insertProductTransaction(shopId, operationCode, productId, productName, delta, productUnit,
				qty.oldPrice, qty.oldPrice * delta, -1L, userId, warehouseId, now, message);
		changeDb.close();
		if (!saved) {
			Toast.makeText(qty.getApplicationContext(), R.string.auth_update_fail, 1000).show();
			qty.finish();
		} else {
			// Result code 4 reaches the caller only after a row was written; the screen stays
			// open.
			qty.setResult(4);
		}
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
         // Any result other than RESULT_OK is ignored.
         switch (resultCode) {

         case RESULT_OK:    //success, read the chosen warehouse id
       	  Bundle extras = intent.getExtras();
            warehouseId = extras.getLong("warehouseID");

      		DatabaseHelper myDB = new DatabaseHelper(this);
      		Cursor temp = myDB.getWarehouse(warehouseId);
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
   			// check whether to enable modify price
   			if (oldQty-0<0.001){
   	   			priceLayout.setVisibility(View.VISIBLE);
   			} else {
   				priceLayout.setVisibility(View.GONE);
   	   		}
   			qtyEdit.setText(""+oldQty);
   			// The stored price replaces any typed price.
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
		MobclickAgent.onEvent(productChangeQty.this,"product");
		
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.product_change_quantity);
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
		
		qtyLayout = (LinearLayout) findViewById(R.id.pc_productQtyLl);
		priceLayout = (LinearLayout) findViewById(R.id.pc_productPriceLl);

		stockListBtn = (Button) findViewById(R.id.pc_stockListBtn);
		
		backBtn.setOnClickListener(backListener);
		helpBtn.setOnClickListener(saveListener);
		
		warehouseLayout.setOnClickListener(warehouseListener);
		stockListBtn.setOnClickListener(stockListListener);
		
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		// Missing settings default to 1; a stored non-numeric value makes parseLong throw.
		shopId = Long.parseLong(settings.getString("shop_id", "1"));
		userId = Long.parseLong(settings.getString("user_id", "1"));

		helpBtn.setText(getString(R.string.ordersave)); 
		titleTxt.setText(R.string.product_change_qty_title);

		 //------------------------------
	      // Receive data from Activity
	      //------------------------------
		Bundle extras = getIntent().getExtras();

		// Missing extras read as 0, which skips the stock lookup below; nChangeType is not read on
		// this screen.
		productId = extras.getLong("nProductID");
		productName = extras.getString("sProductName");
		productUnit = extras.getLong("nProductUnit");

		productNameTxw.setText(productName);
		ProductTransactionDb myDB = new ProductTransactionDb(this);
		
		Cursor temp = myDB.getWarehouseCursorByType(0);
		
		// With no warehouse row, warehouseId keeps whatever an earlier instance left in the static
		// field.
		if (temp.moveToFirst()) {
			String nWarehouseName = temp.getString(temp.getColumnIndex("sName"));
			warehouseId = temp.getLong(temp.getColumnIndex("_id"));
			warehouseNameTxw.setText(nWarehouseName);
		}
		
		if (warehouseId>0 && productId>0){
		oldPrice = myDB.getRoundedStockPrice(productId, warehouseId) ;
		oldQty = myDB.getWarehouseQuantity(productId, warehouseId) ;
		}
		
		qtyEdit.setText(""+oldQty);
		priceEdit.setText(""+oldPrice);
		
		temp.close();
		
		myDB.close();
		// check whether to enable modify price
		if (oldQty-0<0.001){
   			priceLayout.setVisibility(View.VISIBLE);
		}

        productNameTxw.setFocusable(true);
        productNameTxw.setFocusableInTouchMode(true);
        productNameTxw.requestFocus();
        // Passes the back and save buttons with their icons to setTitleBarViews of the base
        // activity.
        setTitleBarViews(backBtn, R.drawable.ixsalia_201404_return_arrow,
        helpBtn, R.drawable.ixsalia_201404_check2);
	}
	
	/**
	 * Only the first, non-repeated back press clicks back; every key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				// 更换focus ,然后再点击back按钮
				helpBtn.setFocusable(true);
				helpBtn.setFocusableInTouchMode(true);
				helpBtn.requestFocus();
				// 点击back按钮
				backBtn.performClick();
			}
		}
		return false;
	}
	
	public void onPause() {
		// Stops and clears the network client and dialog if set; unlike the price screen, nothing
		// is reloaded on pause.
		if (networkClient != null) {
			networkClient.stopReceiver();
			networkClient = null;
		}
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}		
		super.onPause();
		MobclickAgent.onPause(productChangeQty.this);
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(productChangeQty.this);
	}
}
