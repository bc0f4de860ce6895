/*
 * A product-creation screen that checks window access "1200", fills a form with defaults from the
 * database and the "settings" preferences, and attaches click listeners to its views. Barcode,
 * product type and unit come back through onActivityResult under request codes 0, 1 and 2. The
 * static saveProduct reads the form, inserts the product and, when a positive quantity is entered
 * and warehouse stock is initialized, books that quantity as stock in a warehouse. The static
 * fields unitId, fieldNameId and warehouseId carry the picked unit, type and warehouse from
 * onCreate and onActivityResult into saveProduct.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.pinyin.ShopContext;
import com.ixsalia.guide.GuideHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Product_Create extends Activity {
	private Button backButton;
	private Button submitButton;
	private TextView titleText;
	private LinearLayout stockStatusLayout;
	private LinearLayout stockPriceLayout;
	private LinearLayout qtyLayout;
	private ImageView qtyArrowImage;
	private ImageView stockPriceArrowImage;
	private LinearLayout productTypeLayout;
	private ImageView stockPriceHelpImage;
	private ImageView buyPriceHelpImage;
	private ImageView salePriceHelpImage;
	TextView stockStatusText;
	TextView productTypeText;
	private Button deleteButton;
	private Spinner productTypeSpinner;
	private Button scanButton;
	private Button selectUnitButton;
	private TextView unitText;
	private TextView deleteHintText;
	/**
	 * Unit id for both the product and its stock entry in saveProduct; starts at 400001 and
	 * changes only on a request-code-2 result, and since onCreate does not reset it, a unit picked
	 * on one screen stays for later screens in the same process.
	 */
	static long unitId = 400001;
	private static long productId = 0;
	private static long spareId = 0;
	private static long spareFlag = 0;
	private static long spareValue = 0;
	/**
	 * Product type field id passed to insertProduct; onCreate sets it to 500000 and a
	 * request-code-1 result replaces it.
	 */
	static long fieldNameId = 0;
	/**
	 * Target warehouse for the initial stock; it comes from the "nWarehouseID" extra, and zero
	 * makes saveProduct look up a default warehouse and store it back here.
	 */
	static long warehouseId = 0;
	/**
	 * Used only in onCreate to look up the status name first shown in stockStatusText.
	 */
	private long stockStatusId = 600001;
	private long defaultCode = 160018;
	/**
	 * Copied into the barcode field when the screen is created.
	 */
	private static String defaultBarcode="";
	private String spareText = "";
	private com.ixsalia.ui.edittext.EditText amountEdit;
	Spinner stockStatusSpinner;
	
	/**
	 * Read from preferences in onCreate (default "1") and parsed to long in saveProduct, where a
	 * non-numeric value throws into the catch block.
	 */
	String shopId="";
	String userId="";	

	
	/**
	 * Tags the back button, submit button and product name field and passes them to GuideHelper,
	 * with the back and submit listeners for the title-bar buttons; it needs the views found in
	 * onCreate, and it runs from both onCreate and every onResume.
	 */
	private void initTitleBar(){
		backButton.setTag("ixsalia_product_create_back");
		GuideHelper.showBadgeWithClick(Product_Create.this, getString(R.string.ui_titlebar_back), R.id.ui_titlebar_back_btn, backListener);
		
		submitButton.setTag("ixsalia_product_create_submit");
		GuideHelper.showBadgeWithClick(Product_Create.this, getString(R.string.po_submitButton), R.id.ui_titlebar_help_btn, submitListener);
		
		View productNameView = findViewById(R.id.po_productValue);
		productNameView.setTag("ixsalia_product_create_product_name");
		GuideHelper.showBadgeForView(Product_Create.this, R.id.po_productValue);
    }	

	/**
	 * Validates the input and saves the new product, then books its initial stock if a quantity was entered.
	 */
	static void saveProduct(Product_Create create) {
		// One helper serves the whole save and is closed in the finally block on every path,
		// including the early return.
		DatabaseHelper mDbHelper = new DatabaseHelper(create);
		((TextView) create.findViewById(R.id.ui_titlebar_txt)).setText(R.string.po_newproduct);
		String sAmount = ((EditText) create.findViewById(R.id.po_amountEdt)).getText().toString().trim();
		String sBarcode = ((EditText) create.findViewById(R.id.po_barcodeValue)).getText().toString().trim();
		String sProductName = ((EditText) create.findViewById(R.id.po_productValue)).getText().toString().trim();
		String sProductType = create.productTypeText.getText().toString().trim();
		// The status shown (set in onCreate, or picked through stockStatusListener) is turned back
		// into an id through getTransacTypeId.
		String sStockStatus = create.stockStatusText.getText().toString().trim();
		String sShowPrice = ((EditText) create.findViewById(R.id.po_showPriceValue)).getText().toString().trim();
		String sSalePrice = ((EditText) create.findViewById(R.id.po_salePriceValue)).getText().toString().trim();
		String sBuyPrice = ((EditText) create.findViewById(R.id.po_buyPriceValue)).getText().toString().trim();
		String sStockPrice = ((com.ixsalia.ui.edittext.EditText) create.findViewById(R.id.po_stockPriceValue))
				.getText().toString().trim();
		String sDesc = ((EditText) create.findViewById(R.id.po_descTxt)).getText().toString().trim();
		// Only name, type, stock price and status are required; empty amount, show, sale and buy
		// prices become 0.0, while the stock price is parsed directly and so must be numeric.
		boolean inputComplete = !"".equals(sProductName) && !"".equals(sProductType) && !"".equals(sStockPrice)
				&& !"".equals(sStockStatus);
		// A non-numeric price or amount, or a non-numeric shop or user id, throws here. It is
		// printed and a failure message is shown, and the screen stays open.
		try {
			if (inputComplete) {
				double amount = sAmount.equals("") ? 0.0 : Double.parseDouble(sAmount);
				long nShopId = Long.parseLong(create.shopId);
				long nUserId = Long.parseLong(create.userId);
				double showPrice = !sShowPrice.equals("") ? Double.parseDouble(sShowPrice) : 0.0;
				double salePrice = !sSalePrice.equals("") ? Double.parseDouble(sSalePrice) : 0.0;
				double buyPrice = !sBuyPrice.equals("") ? Double.parseDouble(sBuyPrice) : 0.0;
				double stockPrice = Double.parseDouble(sStockPrice);
				// The status label is mapped back to an id, so the text must match a name that
				// getTransacTypeId knows.
				long stockStatusFieldId = mDbHelper.getTransacTypeId(sStockStatus);
				// The 0L and 200001L arguments are passed as given; the returned id links the
				// stock entry below to this product.
				long newProductId = mDbHelper.insertProduct(nShopId, sProductName, sDesc, fieldNameId, stockStatusFieldId,
						showPrice, buyPrice, stockPrice, salePrice, sBarcode, "", unitId, 0L, 200001L, nUserId, "");
				Toast.makeText(create.getApplicationContext(),
						create.getString(R.string.poj_product) + "'" + sProductName + "'"
								+ create.getString(R.string.poj_success_create), 1000).show();
				// The product is already created at this point. If warehouse stock is off, no
				// stock is booked and the screen is closed.
				if (!mDbHelper.isWarehouseStockInitialized()) {
					Toast.makeText(create.getApplicationContext(),
							create.getString(R.string.initialWarehouseStockMsg), 1000).show();
					create.finish();
					return;
				}
				// A quantity of zero or less books no stock, but the product stays saved and the
				// screen still closes.
				if (amount > 0.0) {
					// Example: with warehouseId 0, an active row with sIsDefaultMoveIn='Y' for the
					// shop gives its _id; with no such row the shop id itself is used as the
					// warehouse id.
					if (warehouseId == 0) {
						// fall back to the shop's default move-in warehouse
						ShopContext shopContext = new ShopContext(create, mDbHelper);
						// The lookup uses shopContext.shopId, not the nShopId parsed from the
						// preferences above.
						String sql = "select * from T_WAREHOUSE where nShopID = " + shopContext.shopId
								+ " and sIsDefaultMoveIn='Y' and sIsActive='Y';";
						Cursor warehouseCursor = shopContext.shopInfo.database.rawQuery(sql, null);
						long defaultWarehouseId;
						if (warehouseCursor.moveToFirst()) {
							defaultWarehouseId = warehouseCursor.getLong(warehouseCursor.getColumnIndex("_id"));
						} else {
							defaultWarehouseId = shopContext.shopId;
						}
						warehouseCursor.close();
						// Storing the result in the static field makes later saves in the same
						// process skip this lookup.
						warehouseId = defaultWarehouseId;
					}
					// Unit price and both totals come from stockPrice; for example, amount 3 at
					// 2.50 gives 7.5 for each total, and a non-numeric
					// default_nPhysicalInventoryID string throws into the catch block after the
					// product is already inserted.
					if (mDbHelper.addProductStock(nShopId, 100004L, newProductId, sProductName, amount, unitId,
							stockPrice, stockPrice * amount, stockPrice * amount,
							Long.parseLong(create.getString(R.string.default_nPhysicalInventoryID)),
							nUserId, 0L, "", "", warehouseId, System.currentTimeMillis(), "")) {
						Toast.makeText(create.getApplicationContext(),
								create.getString(R.string.poj_stockUpdate), 1000).show();
					} else {
						Toast.makeText(create.getApplicationContext(),
								create.getString(R.string.sj_newproductFailed), 1000).show();
					}
				}
				create.finish();
				return;
			}
			// Reached only when a required field is empty; the screen stays open for correction.
			Toast.makeText(create.getApplicationContext(), create.getString(R.string.po_noInputAlert), 2000).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(create.getApplicationContext(),
					create.getString(R.string.sj_newproductFailed), 2000).show();
		} finally {
			mDbHelper.close();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0) {
			switch (resultCode) {
			case RESULT_OK:
				SharedPreferences productInfo = this.getSharedPreferences("settings",
						MODE_PRIVATE);
				String sSaveBarcode = productInfo.getString("sBarcode", "");
				EditText barcodeEdit = (EditText) findViewById(R.id.po_barcodeValue);
				barcodeEdit.setText(sSaveBarcode);
				break;
			}
		}
		if (requestCode == 1) {
			switch (resultCode) {
			case RESULT_OK:
				// fieldNameId changes even if no field row matches, in which case the shown type
				// name keeps its previous value.
				fieldNameId = intent.getExtras().getLong("_id");
				DatabaseHelper mDbHelper = new DatabaseHelper(this);
				Cursor mFieldBrandCursor = mDbHelper.queryFieldById(fieldNameId);
				if (mFieldBrandCursor.getCount()>0) {
					mFieldBrandCursor.moveToFirst();
					String sFieldBrand = mFieldBrandCursor.getString(mFieldBrandCursor.getColumnIndex("sFieldName"));
					productTypeText.setText(sFieldBrand);	
				}
				mFieldBrandCursor.close();
				mDbHelper.close();
				break;
			}
		}
		
		if (requestCode == 2) {
			switch (resultCode) {
			case RESULT_OK:
				Bundle bundle = intent.getExtras();
				// The unit name is looked up with getStatusName, the same call used for stock
				// status names.
				unitId = bundle.getLong("unitID");
				DatabaseHelper mDbHelper = new DatabaseHelper(this);
				String sUnit = mDbHelper.getStatusName(unitId);
				unitText.setText(sUnit);
				mDbHelper.close();
				break;
			}
		}
	}
	
	/**
	 * These listeners are built as field initializers around this activity, so they already exist
	 * when onCreate attaches them.
	 */
	View.OnClickListener stockStatusListener = new ProductCreateStatusListener(this);
	View.OnClickListener productTypeListener = new ProductCreateTypeListener(this);
	View.OnClickListener selectUnitListener = new ProductCreateUnitListener(this);
	View.OnClickListener backListener = new ProductCreateBackListener(this);
	View.OnClickListener submitListener = new ProductCreateSaveListener(this);
	View.OnClickListener scanListener = new ProductCreateScanListener(this);

	/**
	 * 点击（？）后的Tooltip
	 */
	View.OnClickListener stockPriceHelpListener = new StockPriceHintListener(this);
	/**
	 * 点击（？）后的Tooltip
	 */
	View.OnClickListener buyPriceHelpListener = new BuyPriceHintListener(this);
	/**
	 * 点击（？）后的Tooltip
	 */
	View.OnClickListener salePriceHelpListener = new SalesPriceHintListener(this);

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the analytics resume call below so each visible period is counted as a
		// session.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Runs again on every resume, so the guide badges are reapplied each time the screen
		// returns.
		initTitleBar();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 校验窗体权限
		WindowAccessDao windowAccessDao = new WindowAccessDao(this);
		boolean hasAccess = windowAccessDao.hasWindowAccess("1200");
		windowAccessDao.close();
		if (!hasAccess) {
			Toast.makeText(getApplicationContext(), getString(R.string.auth_get_window_fail), 2000).show();
			finish();
			return;
		}
		MobclickAgent.onEvent(this, "product");
		// The custom title feature must be requested before setContentView, and its layout is set
		// with setFeatureInt only after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.productoperation);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.ui_titlebar);
		
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		backButton.setFocusableInTouchMode(true);
		titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		submitButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		
		stockStatusLayout = (LinearLayout) findViewById(R.id.po_stockStatus_ll);
		stockStatusText = (TextView) findViewById(R.id.po_stockStatusValue);

		productTypeLayout = (LinearLayout) findViewById(R.id.po_productType_ll);
		productTypeText = (TextView)findViewById(R.id.po_productType);
		amountEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.po_amountEdt);
		
		selectUnitButton = (Button)findViewById(R.id.po_selectUnitBtn);
		unitText = (TextView)findViewById(R.id.po_unitTxw);
		deleteButton = (Button) findViewById(R.id.po_deleteButton);
		scanButton = (Button) findViewById(R.id.po_scanBtn);
		productTypeSpinner = (Spinner)findViewById(R.id.po_productTypeValue);
		stockStatusSpinner = (Spinner)findViewById(R.id.po_stockStatus);
		deleteHintText = (TextView)findViewById(R.id.deleteProductHint);
		qtyArrowImage = (ImageView)findViewById(R.id.po_qtyArrow);
		stockPriceArrowImage = (ImageView)findViewById(R.id.po_stockPriceArrow);
		stockPriceHelpImage = (ImageView)findViewById(R.id.po_stockPricehelp);
		buyPriceHelpImage = (ImageView)findViewById(R.id.po_BuyPricehelp);
		salePriceHelpImage = (ImageView)findViewById(R.id.po_salePricehelp);
		
		stockPriceLayout = (LinearLayout)findViewById(R.id.stockPriceLinearLayout);
		qtyLayout = (LinearLayout)findViewById(R.id.qtyLinearLayout);
		
		backButton.setOnClickListener(backListener);
		submitButton.setOnClickListener(submitListener);
		stockStatusLayout.setOnClickListener(stockStatusListener);
		productTypeLayout.setOnClickListener(productTypeListener);
		scanButton.setOnClickListener(scanListener);
		stockPriceHelpImage.setOnClickListener(stockPriceHelpListener);
		buyPriceHelpImage.setOnClickListener(buyPriceHelpListener);
		salePriceHelpImage.setOnClickListener(salePriceHelpListener);
		selectUnitButton.setOnClickListener(selectUnitListener);
		
		SharedPreferences settings = getSharedPreferences("settings",
				MODE_PRIVATE);
		shopId = settings.getString("shop_id", "1");
		userId = settings.getString("user_id", "1");
		
		submitButton.setText(R.string.po_submitButton);

		Intent intent = getIntent();
		// The launching intent must carry extras; a missing "_id" or "nWarehouseID" key reads as
		// 0, which sends saveProduct to the default-warehouse lookup.
		Bundle bundle = intent.getExtras();
		productId = bundle.getLong("_id");
		warehouseId = bundle.getLong("nWarehouseID");

		titleText.setText(R.string.po_newproduct);

		// Switches the shared layout into creation mode: the amount display and delete button are
		// hidden and the quantity and stock price edits are shown.
		TextView idText = (TextView) findViewById(R.id.po_amountValue);
		idText.setVisibility(View.GONE);
		Button btnTemp = (Button) findViewById(R.id.po_deleteButton);
		btnTemp.setVisibility(View.GONE);
		EditText qtyEdit = (EditText)findViewById(R.id.po_amountEdt);
		qtyEdit.setVisibility(View.VISIBLE);
		stockPriceHelpImage.setVisibility(View.VISIBLE);
		TextView stockPriceTxw = (TextView)findViewById(R.id.po_stockPriceTxw);
		stockPriceTxw.setVisibility(View.GONE);
		EditText stockPriceEdit = (EditText)findViewById(R.id.po_stockPriceValue);
		stockPriceEdit.setVisibility(View.VISIBLE);
		
		DatabaseHelper mDbHelper = new DatabaseHelper(this);
		stockStatusId = 600001;
		fieldNameId = 500000;		

		String sStockStatus = mDbHelper.getStatusName(stockStatusId);
		Cursor mFieldBrandCursor = mDbHelper.queryFieldById(fieldNameId);
		String sFieldBrand = "";
		// If no field row matches 500000, the type text stays empty and saveProduct rejects the
		// form until a type is picked.
		if (mFieldBrandCursor.moveToFirst()) {
			sFieldBrand = mFieldBrandCursor.getString(mFieldBrandCursor.getColumnIndex("sFieldName"));
		}
		mFieldBrandCursor.close();
		mDbHelper.close();
		stockStatusText.setText(sStockStatus);
		productTypeText.setText(sFieldBrand);
		// All field names fill the stock-status spinner; saveProduct reads the status from
		// stockStatusText, not from this spinner.
		DatabaseHelper mDbHelper2 = new DatabaseHelper(this);
		List<String> listFieldName = new ArrayList<String>();
		Cursor mCursor = mDbHelper2.getAllFieldNames();
		mCursor.moveToFirst();
		// On an empty cursor the count is zero, so the loop never reads the unpositioned row.
		for(int i=0;i<mCursor.getCount();i++){
			listFieldName.add(mCursor.getString(mCursor.getColumnIndex("sFieldName")));
			mCursor.moveToNext();
		}
		mCursor.close();
		mDbHelper2.close();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Product_Create.this, R.layout.spinner, listFieldName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stockStatusSpinner.setAdapter(adapter);		
		
		TextView productIdValue = (TextView) findViewById(R.id.po_idValue);
		productIdValue.setText(getString(R.string.poj_id));
		
		EditText barcodeValue = (EditText) findViewById(R.id.po_barcodeValue);
		barcodeValue.setText(defaultBarcode);		

		EditText productValue = (EditText) findViewById(R.id.po_productValue);
		productValue.setText("");
		
		EditText productPriceValue = (EditText) findViewById(R.id.po_showPriceValue);
		productPriceValue.setText("");
		
		EditText qtyEdit2 = (EditText)findViewById(R.id.po_amountEdt);
		// A starting quantity of "0" means no stock is booked unless the user enters a positive
		// amount.
		qtyEdit2.setText("0");
		
		EditText stockPriceEdit2 = (EditText)findViewById(R.id.po_stockPriceValue);
		// "0.00" already satisfies the required stock-price check in saveProduct.
		stockPriceEdit2.setText("0.00");
		
		// The sale and buy price fields both start at 0.00.
		com.ixsalia.ui.edittext.EditText buyPriceEdit = (com.ixsalia.ui.edittext.EditText)findViewById(R.id.po_salePriceValue);
		buyPriceEdit.setText("0.00");
		
		com.ixsalia.ui.edittext.EditText salePriceEdit = (com.ixsalia.ui.edittext.EditText)findViewById(R.id.po_buyPriceValue);
		salePriceEdit.setText("0.00");
		
		EditText productDescEdit = (EditText)findViewById(R.id.po_descTxt);
		productDescEdit.setText("");
		
		// Called last, once every view it tags has been found.
		initTitleBar();

	}
}
