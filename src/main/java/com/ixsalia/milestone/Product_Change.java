/*
 * An Android screen for editing one existing product. onCreate takes the product id from the
 * launching intent and loads that row through DatabaseHelper into the form fields. It attaches
 * click listeners, held in fields, to the title bar, layouts and buttons. Other screens return a
 * barcode (request 0), a product type (request 1) or a unit (request 2), and onActivityResult
 * copies each into static fields and labels. The static saveProduct reads the form back and writes
 * it to the database. The key state (productId, unitId, originalUnitId, productTypeId) is static,
 * so it is shared by every instance and must be loaded by onCreate before saveProduct runs.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.unit.UnitList;
import com.ixsalia.unit.data.CustomField;
import com.ixsalia.util.AppPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 产品维护
 */
@Deprecated
public class Product_Change extends Activity {

	/**
	 * Set in onCreate from the intent extra "_id". saveProduct passes it as the key to
	 * updateProduct, updateProductName and updateProductUnit.
	 */
	static long productId = 0;
	/**
	 * A copy of the unit id as loaded from the row. saveProduct compares it with unitId to decide
	 * whether to call updateProductUnit.
	 */
	static long originalUnitId = 0;
	/**
	 * Holds 400001 until onCreate finds the row and loads nProductUnit. A request code 2 result
	 * replaces it with the chosen unit.
	 */
	static long unitId = 400001L;
	/**
	 * Filled from the row's "_id" column in onCreate.
	 */
	static long productRowId = 0;
	/**
	 * Loaded from nProductType in onCreate and replaced by the "_id" of a request code 1 result.
	 * saveProduct writes this value, not the displayed type text.
	 */
	static long productTypeId = 500000;
	private static long stockStatusId = 0;
	/**
	 * Read from the intent extra "nWarehouseID" in onCreate, or 0 when the extra is absent.
	 */
	private static long warehouseId = 0;
	private static String cachedText = "";

	/**
	 * 返回按钮{@link Button}
	 */
	private Button backButton;

	/**
	 * 标题文本{@link TextView}
	 */
	private TextView titleText;

	/**
	 * 保存按钮{@link Button}
	 */
	private Button helpButton;

	/**
	 * 计量单位按钮{@link Button}
	 */
	private Button selectUnitButton;
	/**
	 * 库存单位文本{@link TextView}
	 */
	private TextView unitText;

	/**
	 * 删除按钮{@link Button}
	 */
	private Button deleteButton;
	private Button scanButton;

	/**
	 * 库存状态布局LinearLayout
	 */
	private LinearLayout stockStatusLayout;
	/**
	 * Package-visible so the static saveProduct can read its displayed text as the stock status
	 * name.
	 */
	TextView stockStatusValue;
	/**
	 * 产品属性根布局LinearLayout
	 */
	private LinearLayout productTypeLayout;
	/**	产品属性值，如“单品”TextView*/
	TextView productTypeText;

	private EditText amountEdit;

	// 库存数量向右箭头ImageView
	private ImageView qtyArrow;
	// 向右箭头
	private ImageView stockPriceArrow;
	/**库存均价帮助ImageView*/
	private ImageView stockPriceHelpIcon;
	/**进货价帮助ImageView*/
	private ImageView buyPriceHelpIcon;
	/**销售价帮助ImageView*/
	private ImageView salePriceHelpIcon;

	/**
	 * 产品属性下拉框，如：单品
	 */
	private Spinner productTypeSpinner;

	// 库存状态下拉框
	private Spinner stockStatusSpinner;
	/**
	 * 默认库存状态id
	 */
	private long defaultStockStatusId = 600001L;

	private long defaultProductTypeId = 160018L;
	/**
	 * 产品名称
	 */
	String productName = "";
	private TextView deleteProductHint;

	/**
	 * 库存均价布局
	 */
	private LinearLayout stockPriceLayout;
	/**
	 * 库存数量布局
	 */
	private LinearLayout qtyLayout;

	/**
	 * 显示库存状态名称
	 * @param defaultStatusId 库存状态id
	 */
	private void showStockStatus(long defaultStatusId) {

		DatabaseHelper dbHelper = new DatabaseHelper(Product_Change.this);
		ArrayList<String> listNames = new ArrayList<String>();
		Cursor DateNameCursor = dbHelper.getStockStatusCursor();
		DateNameCursor.moveToFirst();
		// Moves forward one row per pass, reading sFieldName. With an empty cursor the count is 0
		// and the body never runs.
		for (int iCount = 0; iCount < DateNameCursor.getCount(); iCount++) {
			String name = DateNameCursor.getString(DateNameCursor
					.getColumnIndex("sFieldName"));

			listNames.add(name);
			DateNameCursor.moveToNext();
		}

		// The label comes from getStatusName for the given id, not from the cursor rows.
		String stockText = dbHelper.getStatusName(defaultStatusId);
		stockStatusValue.setText(stockText);
		// Both the cursor and the helper are closed before returning, on every path through this
		// method.
		DateNameCursor.close();
		dbHelper.close();

	}

	/**
	 * 保存修改后的产品，成功后关闭界面
	 * @param change 产品修改界面
	 */
	static void saveProduct(Product_Change change) {
		// A new helper is opened here. Every branch below closes it, whether the save succeeds,
		// validation fails or an exception is thrown.
		DatabaseHelper dbHelper = new DatabaseHelper(change);
		String barcode = ((EditText) change.findViewById(R.id.po_barcodeValue))
				.getText().toString().trim();
		String name = ((EditText) change.findViewById(R.id.po_productValue))
				.getText().toString().trim();
		String productType = change.productTypeText.getText().toString().trim();
		String stockStatus = change.stockStatusValue.getText().toString().trim();
		String showPriceText = ((EditText) change.findViewById(R.id.po_showPriceValue))
				.getText().toString().trim();
		String salePriceText = ((EditText) change.findViewById(R.id.po_salePriceValue))
				.getText().toString().trim();
		String buyPriceText = ((EditText) change.findViewById(R.id.po_buyPriceValue))
				.getText().toString().trim();
		String stockPriceText = ((TextView) change.findViewById(R.id.po_stockPriceTxw))
				.getText().toString().trim();
		String description = ((EditText) change.findViewById(R.id.po_descTxt))
				.getText().toString().trim();

		try {
			// Every value was trimmed above, so whitespace-only input counts as empty. Only name,
			// type text, stock price and status text are required. Barcode, description and the
			// three prices may be blank.
			if (name.length() > 0 && productType.length() > 0
					&& stockPriceText.length() > 0 && stockStatus.length() > 0) {
				// An empty price is saved as 0.0. A non-numeric price throws
				// NumberFormatException, which the catch below prints and reports as a failed
				// update. The screen stays open.
				double showPrice = !showPriceText.equals("") ? Double
						.parseDouble(showPriceText) : 0.0;
				double salePrice = !salePriceText.equals("") ? Double
						.parseDouble(salePriceText) : 0.0;
				double buyPrice = !buyPriceText.equals("") ? Double
						.parseDouble(buyPriceText) : 0.0;
				// 库存均价必须是数字
				Double.parseDouble(stockPriceText);
				// The name is looked up first, as it was for the status.
				dbHelper.getTransacTypeId(productType);
				long statusId = dbHelper.getTransacTypeId(stockStatus);
				// The type written here comes from the static productTypeId, which onCreate loads
				// and the request code 1 result sets. The stock status is looked up again from its displayed name,
				// so status names must map back to one id.
				dbHelper.updateProduct(name, productTypeId, showPrice, buyPrice,
						description, statusId, salePrice, barcode, unitId,
						productId);
				// Runs after updateProduct with the same name and id, so the name is written twice
				// on a successful save.
				dbHelper.updateProductName(name, productId);
				Toast.makeText(change.getApplicationContext(),
						change.getString(R.string.poj_product) + "'" + name + "'"
								+ change.getString(R.string.poj_success_update),
						1000).show();
				// 计量单位有变化时更新
				if (originalUnitId != unitId) {
					// For example, a product loaded with unit 400003 where the user picked 400005
					// gets this call. If the unit is unchanged, the call is skipped.
					dbHelper.updateProductUnit(unitId, productId);
				}
				dbHelper.close();
				// The screen closes only on this success path. The validation and exception paths
				// leave the form open for correction.
				change.finish();
				return;
			}
			// Reached when any required field is empty. Nothing is written to the database.
			String alert = change.getString(R.string.po_noInputAlert);
			Toast.makeText(change.getApplicationContext(), alert, 2000).show();
			dbHelper.close();
		} catch (Exception e) {
			// Catches parse failures from the prices above and any exception thrown by the helper
			// calls, then shows the update-failed message.
			e.printStackTrace();
			Toast.makeText(change.getApplicationContext(),
					change.getString(R.string.auth_update_fail), 2000).show();
			dbHelper.close();
		}
	}

	/*
	 * 扫描条形码、选择产品属性、选择计量单位后的赋值
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent paramIntent) {

		// The scanned barcode is read from the "settings" shared preferences key sBarcode rather
		// than from the result intent. The scanner must store it there before returning RESULT_OK.
		if (requestCode == 0) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				SharedPreferences settings = Product_Change.this
						.getSharedPreferences("settings", MODE_PRIVATE);
				String barcode = settings.getString("sBarcode", "");

				EditText barcodeValue = (EditText) findViewById(R.id.po_barcodeValue);
				barcodeValue.setText(barcode);

				break;
			default:
				break;
			}
		}

		if (requestCode == 1) {
			/* 以下选择单品／箱号等 */
			switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle extras = paramIntent.getExtras();
				// The extras must carry "_id". productTypeId changes even if the lookup below
				// finds no row, in which case the label keeps the old name.
				productTypeId = extras.getLong("_id");
				DatabaseHelper dbHelper = new DatabaseHelper(
						Product_Change.this);
				Cursor productType = dbHelper
						.queryFieldById(productTypeId);
				if (productType.getCount() > 0) {
					productType.moveToFirst();
					String sFieldName = productType.getString(productType
							.getColumnIndex("sFieldName"));
					productTypeText.setText(sFieldName);
				}
				productType.close();
				dbHelper.close();

				break;
			default:
				break;
			}
		}
		// End of 选择单品／箱号等

		if (requestCode == 2) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				AppPreferences app = new AppPreferences(this);
				CustomField customField = new CustomField(this);
				// The unit id and name are read from the JSON object cached under
				// UnitList.unitType. The id is parsed with Long.parseLong, so it must be a numeric
				// string.
				unitId = Long.parseLong(AppPreferences.getJsonString(
						app.getJsonObject(UnitList.unitType),
						customField.getIdFieldName()));

				String sFieldName = AppPreferences.getJsonString(
						app.getJsonObject(UnitList.unitType),
						customField.getNameField());
				unitText.setText(sFieldName);
				// The cache is cleared only after both reads above. Moving this call earlier would
				// make those reads see cleared data.
				app.clearCachedPrefs();
				customField.close();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Logs a "product" analytics event each time the screen is created.
		MobclickAgent.onEvent(this, "product");
		
		// requestWindowFeature has to come before setContentView, and the custom title layout can
		// be set only after it, so these three calls must stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.productoperation);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);
		// Must run before the setOnClickListener calls below, because it assigns backButton,
		// helpButton, the layouts, selectUnitButton and deleteButton. Without it those fields stay
		// null.
		initViews();

		scanButton = (Button) findViewById(R.id.po_scanBtn);

		productTypeSpinner = (Spinner) findViewById(R.id.po_productTypeValue);
		stockStatusSpinner = (Spinner) findViewById(R.id.po_stockStatus);

		deleteProductHint = (TextView) findViewById(R.id.deleteProductHint);
		qtyArrow = (ImageView) findViewById(R.id.po_qtyArrow);
		stockPriceArrow = (ImageView) findViewById(R.id.po_stockPriceArrow);
		stockPriceHelpIcon = (ImageView) findViewById(R.id.po_stockPricehelp);
		buyPriceHelpIcon = (ImageView) findViewById(R.id.po_BuyPricehelp);
		salePriceHelpIcon = (ImageView) findViewById(R.id.po_salePricehelp);

		stockPriceLayout = (LinearLayout) findViewById(R.id.stockPriceLinearLayout);
		qtyLayout = (LinearLayout) findViewById(R.id.qtyLinearLayout);
		backButton.setOnClickListener(backListener);

		helpButton.setOnClickListener(helpListener);

		stockStatusLayout.setOnClickListener(stockStatusListener);

		productTypeLayout.setOnClickListener(productTypeListener);

		scanButton.setOnClickListener(scanListener);

		stockPriceHelpIcon.setOnClickListener(stockPriceHelpListener);
		buyPriceHelpIcon.setOnClickListener(buyPriceHelpListener);
		salePriceHelpIcon.setOnClickListener(salePriceHelpListener);

		this.deleteButton.setOnClickListener(deleteListener);
		this.selectUnitButton.setOnClickListener(this.selectUnitListener);

		/** 将按钮的Text换成提交 */
		helpButton.setText(R.string.po_submitButton);

		Intent paramData = getIntent();
		Bundle extras = paramData.getExtras();
		// The listener fields were built with this before onCreate ran, but they only become
		// active once attached above. The database load below depends on this id.
		productId = extras.getLong("_id");

		warehouseId = paramData.getLongExtra("nWarehouseID", 0);

		titleText.setText(R.string.po_changeproduct);

		qtyArrow.setVisibility(View.VISIBLE);
		stockPriceArrow.setVisibility(View.VISIBLE);

		stockPriceLayout.setOnClickListener(stockPriceListener);

		qtyLayout.setOnClickListener(qtyListener);

		// queryProduct receives the id as a string. When no row matches, the screen closes without
		// showing the form.
		DatabaseHelper dbHelper = new DatabaseHelper(Product_Change.this);

		Cursor cursor = dbHelper
				.queryProduct(String.valueOf(productId));
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			unitId = cursor.getLong(cursor.getColumnIndex("nProductUnit"));
			// This snapshot is taken before any unit selection, so a changed unit can be detected
			// in saveProduct.
			originalUnitId = unitId;
			productRowId = cursor.getLong(cursor.getColumnIndex("_id"));
			productName = cursor.getString(cursor
					.getColumnIndex("sProductName"));

			TextView t1 = (TextView) findViewById(R.id.po_idValue);
			t1.setText(cursor.getString(cursor.getColumnIndex("_id")));

			TextView amoutValueTextView = ((TextView) findViewById(R.id.po_amountValue));
			amoutValueTextView.setText(cursor.getString(cursor
					.getColumnIndex("nStockQty")));

			EditText t3 = (EditText) findViewById(R.id.po_barcodeValue);
			t3.setText(cursor.getString(cursor.getColumnIndex("sBarcode")));

			EditText t6 = (EditText) findViewById(R.id.po_productValue);
			t6.setText(cursor.getString(cursor.getColumnIndex("sProductName")));

			((EditText) findViewById(R.id.po_showPriceValue)).setText(cursor
					.getString(cursor.getColumnIndex("fShowPrice")));

			EditText t4 = (EditText) findViewById(R.id.po_salePriceValue);
			t4.setText(cursor.getString(cursor.getColumnIndex("fSalePrice")));

			EditText t5 = (EditText) findViewById(R.id.po_buyPriceValue);
			t5.setText(cursor.getString(cursor.getColumnIndex("fBuyPrice")));

			// 库存均价
			TextView stockPrice = ((TextView) findViewById(R.id.po_stockPriceTxw));
			stockPrice.setText(cursor.getString(cursor
					.getColumnIndex("fStockPrice")));

			EditText productDescription = ((EditText) findViewById(R.id.po_descTxt));
			productDescription.setText(cursor.getString(cursor
					.getColumnIndex("sProductDescription")));

			// 产品属性
			productTypeId = cursor.getLong(cursor.getColumnIndex("nProductType"));
			// The type label is resolved with the same getStatusName lookup used for the stock
			// status and the unit names.
			String FieldName = dbHelper.getStatusName(
					cursor.getLong(cursor.getColumnIndex("nProductType")));
			productTypeText.setText(FieldName);

			// The stored nProductStatus id selects the text shown in stockStatusValue. saveProduct
			// later maps that text back to an id.
			showStockStatus(Long.valueOf(cursor.getLong(cursor.getColumnIndex("nProductStatus"))));
			String nameSalesUnit = dbHelper.getStatusName(unitId);
			unitText.setText(nameSalesUnit);

			cursor.close();
			dbHelper.close();
		} else {
			cursor.close();
			dbHelper.close();
			// Reached when the id matches no product. The cursor and helper are already closed.
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics session matches the
		// visible period.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 初始化组件
	private void initViews ()
	{
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		// Lets the back button take focus in touch mode.
		backButton.setFocusableInTouchMode(true);
		this.titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);

		stockStatusLayout = (LinearLayout) findViewById(R.id.po_stockStatus_ll);
		stockStatusValue = (TextView) findViewById(R.id.po_stockStatusValue);
		productTypeLayout = (LinearLayout) findViewById(R.id.po_productType_ll);
		productTypeText = (TextView) findViewById(R.id.po_productType);
		amountEdit = (EditText) findViewById(R.id.po_amountEdt);
		this.selectUnitButton = (Button)findViewById(R.id.po_selectUnitBtn);
		this.unitText = (TextView)findViewById(R.id.po_unitTxw);
		this.deleteButton = (Button)findViewById(R.id.po_deleteButton);
	}
	
	/**
	 * 库存均价布局监听
	 */
	View.OnClickListener stockPriceListener = new ProductChangePriceListener(this);
	
	/**
	 * 库存图标监听
	 */
	View.OnClickListener qtyListener = new ProductChangeQtyListener(this);

	/**
	 * 产品状态按钮监听
	 */
	View.OnClickListener stockStatusListener = new ProductStatusClickListener(this);

	/**
	 * 产品属性按钮监听
	 */
	View.OnClickListener productTypeListener = new ProductChangeTypeListener(this);

	/**
	 * 计量单位按钮监听
	 */
	View.OnClickListener selectUnitListener= new ProductChangeUnitListener(this);

	/**
	 * These listener fields are initialised during construction, before onCreate, and each is
	 * handed this activity so it can read its fields later.
	 */
	View.OnClickListener backListener = new ProductChangeBackListener(this);

	View.OnClickListener saveListener = new ProductChangeHelpListener(this);
	View.OnClickListener deleteListener = new ProductChangeDeleteListener(this);

	/**
	 * Attached to the title-bar button, whose text onCreate replaces with the po_submitButton
	 * string.
	 */
	View.OnClickListener helpListener = new ProductChangeCreateListener(this);


	/**
	 * 扫描按钮监听
	 */
	View.OnClickListener scanListener = new ProductChangeScanListener(this);

	/**
	 * 库存均价帮助按钮监听
	 */

	View.OnClickListener stockPriceHelpListener = new ProductChangeStockHintListener(this);
	/**
	 * 进货价帮助按钮监听
	 */

	View.OnClickListener buyPriceHelpListener = new ProductChangeBuyHintListener(this);
	/**
	 * 销售价帮助按钮监听
	 */

	View.OnClickListener salePriceHelpListener = new ProductChangeSalesHintListener(this);
}
