/*
 * Edits an existing product. When its stock sits in exactly one warehouse, the stock quantity and
 * unit price can be edited too. onCreate reads the product row for the "_id" extra into the form,
 * then loads the per-warehouse stock rows and puts that same list on FloatApplication.appData
 * until onDestroy clears it. singleStockRow decides whether the quantity is typed inline or shown
 * read-only, with the quantity and price rows opening another screen; a result for request code 4
 * re-totals the list. The static saveProduct receives the activity, checks the required fields,
 * updates the product and, in single-row mode, the stock, then returns RESULT_OK with a
 * "product_update" action.
 */
package com.ixsalia.product;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.floathelper.FloatApplication;
import com.ixsalia.milestone.R;
import com.ixsalia.producttype.name.ProductType;
import com.ixsalia.product.order.ProductStockOperation;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.util.pinyin.PinyinUtils;
import com.ixsalia.stock2.StockManager;
import com.ixsalia.ui.main201404.activity.EditMessage;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.unit.data.CustomField;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 修改原材料
 */
public class ProductChange extends MainRootActivity {

	private Button backButton;
	private TextView titleText;
	private Button helpButton;
	/**
	 * Request codes for the pickers. For these, onActivityResult reads the chosen value from
	 * AppPreferences, not from the returned intent.
	 */
	private final int REQUEST_BARCODE = 1;
	private final int REQUEST_UNIT = 2;
	private final int REQUEST_PRODUCT_TYPE = 3;
	EditText barcodeEdit;
	EditText productNameEdit;
	private Button scanButton;
	private View productTypeLayout;
	TextView productTypeText;
	private TextView amountValueText;
	private EditText amountEdit;
	TextView unitText;
	EditText stockPriceEdit;
	private View stockPriceLayout;
	EditText salePriceEdit;
	EditText buyPriceEdit;
	private Button deleteButton;
	private Button copyButton;
	
	/**
	 * Starting unit id. onCreate replaces it with the loaded row's nProductUnit, and the unit
	 * picker can replace it again.
	 */
	long unitId = 400001;
	long productId = 0;
	/**
	 * Starting product type id. It is replaced from the loaded row and by the type picker.
	 */
	long productTypeId = 500000;
	String productName = "";
	TextView descriptionText;
	private View hintView;
	/**
	 * Per-warehouse stock rows as maps; refreshStockTotals and saveProduct read the "dStock" and
	 * "dPrice" keys. The same list object is stored on appData.
	 */
	ArrayList<HashMap<String, String>> stockRows;
	/**
	 * True only when exactly one stock row exists; zero rows falls into the read-only multi-row
	 * layout.
	 */
	boolean singleStockRow;
	/**
	 * Points at amountEdit in single-row mode and at amountValueText otherwise. It must be set
	 * before refreshStockTotals or saveProduct read it.
	 */
	TextView stockText;
	View qtyLayout;
	
	/**
	 * Parallel arrays: requiredFieldNames[i] is the label text shown when requiredFields[i] is
	 * blank.
	 */
	String[] requiredFieldNames;
	EditText[] requiredFields;

	/***
	 * 校验必填项后保存商品修改，只有一个仓库时同时保存库存数量和单价
	 */
	static void saveProduct(ProductChange change) {
		// Checking stops at the first field that is empty after trimming; it shows a toast,
		// focuses that field and returns before anything is written.
		int length = change.requiredFields.length;
		for (int i = 0; i < length; i++) {
			if (change.requiredFields[i].getText().toString().trim().equals("")) {
				Toast.makeText(change.getApplicationContext(),
						change.requiredFieldNames[i] + change.getString(R.string.ui_201404_requiredFields),
						Toast.LENGTH_SHORT).show();
				change.requiredFields[i].requestFocus();
				return;
			}
		}
		ProductStockOperation productOperation = new ProductStockOperation(change);
		String name = change.productNameEdit.getText().toString().trim();
		// Ids are passed as strings by concatenating with "".
		productOperation.putValue("_id", change.productId + "");
		productOperation.putValue("sProductName", name);
		// sText stores the pinyin of the trimmed name produced by PinyinUtils.
		productOperation.putValue("sText", PinyinUtils.toPinyin(change, name));
		productOperation.putValue("sProductDescription", change.descriptionText.getText().toString().trim());
		productOperation.putValue("sBarcode", change.barcodeEdit.getText().toString().trim());
		productOperation.putValue("nProductType", change.productTypeId + "");
		productOperation.putValue("nProductUnit", change.unitId + "");
		// A blank buy price falls back to "0.00". The same string is also returned in the
		// "buyPrice" extra.
		String buyPrice;
		if (change.buyPriceEdit.getText().toString().trim().equals("")) {
			buyPrice = "0.00";
		} else {
			buyPrice = change.buyPriceEdit.getText().toString().trim();
		}
		productOperation.putValue("fBuyPrice", buyPrice);
		String salePrice;
		if (change.salePriceEdit.getText().toString().trim().equals("")) {
			salePrice = "0.00";
		} else {
			salePrice = change.salePriceEdit.getText().toString().trim();
		}
		productOperation.putValue("fSalePrice", salePrice);
		// If the product update fails, the stock step is skipped and the failure toast shows
		// productOperation.getMessage().
		boolean result = productOperation.updateStockProduct(change.productId);
		// Stock quantity and unit price are written only after the product row updated and only
		// when there is exactly one warehouse row. The row map is changed in place, so the list
		// shared through FloatApplication.appData sees the new values too.
		if (result && change.singleStockRow && change.stockRows.size() > 0) {
			HashMap<String, String> row = change.stockRows.get(0);
			row.put("dStock", change.stockText.getText().toString());
			row.put("dPrice", change.stockPriceEdit.getText().toString());
			// The whole row list is passed with the product id, current name and unit id. Its
			// result replaces the product result, so a stock failure leaves the activity open with
			// an error toast.
			SalesOrderDoc stockModel = new SalesOrderDoc(change);
			result = stockModel.saveStockChanges(change.stockRows, change.productId + "",
					change.productNameEdit.getText().toString().trim(), change.unitId + "");
			stockModel.close();
		}
		if (result) {
			Toast.makeText(change.getApplicationContext(),
					change.getString(R.string.poj_product) + "'"
							+ change.productNameEdit.getText().toString().trim() + "'"
							+ change.getString(R.string.poj_success_update),
					Toast.LENGTH_SHORT).show();
			productOperation.close();
			Log.e("Log", "action:" + change.getIntent().getAction());
			// Reuses the launching intent with its action replaced. The extras carry the saved
			// name and prices plus the displayed stock quantity and unit name.
			change.setResult(Activity.RESULT_OK,
					change.getIntent().setAction("product_update")
							.putExtra("productName", name)
							.putExtra("buyPrice", buyPrice)
							.putExtra("salePrice", salePrice)
							.putExtra("stockQty", change.stockText.getText().toString())
							.putExtra("unitName", change.unitText.getText().toString()));
			change.finish();
		} else {
			CommonUtil2.showToast(change.getApplicationContext(), productOperation.getMessage());
			productOperation.close();
		}
	}
	
	/**
	 * Sums dStock over all rows into the quantity view; an unparsable value counts as 0. For
	 * example, rows "3" and "2.5" show 5.5. Only in single-row mode is dPrice parsed and shown in
	 * stockPriceEdit; if it cannot be parsed, price stays 0.
	 */
	private void refreshStockTotals() {
		int count = stockRows == null ? 0 : stockRows.size();
		double qty = 0d;
		double price = 0d;
		for (int i = 0; i < count; i++) {
			HashMap<String, String> row = stockRows.get(i);

			double tmp;

			if (singleStockRow) {
				try {
					price = Double.parseDouble(row.get("dPrice"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			try {
				tmp = Double.parseDouble(row.get("dStock"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				tmp = 0d;
			}
			if (tmp != 0d) qty += tmp;
		}

		// In multi-row mode stockPriceEdit is invisible, so it is left untouched.
		if (singleStockRow) {
			stockPriceEdit
					.setText(CommonUtil2.formatNumberDetailed(this, price, true, false));
		}
		stockText
				.setText(CommonUtil2.formatNumberDetailed(this, qty, false, false));
	}

	/**
	 * Reads the three label views, uses their text as the names in required-field toasts and
	 * appends a red asterisk to each label. It needs productNameEdit, buyPriceEdit and
	 * salePriceEdit already assigned, so onCreate calls it last.
	 */
	private void initRequiredFields() {
		TextView[] requiredHints = new TextView[] {
			(TextView) findViewById(R.id.Standard_edition_tabulation_one),
			(TextView) findViewById(R.id.Standard_edition_commodity_tabulation_three),
			(TextView) findViewById(R.id.Standard_edition_commodity_tabulation_four)
		};
		
		requiredFieldNames = new String[] {
				requiredHints[0].getText().toString(),
				requiredHints[1].getText().toString(),
				requiredHints[2].getText().toString()
		};
		
		requiredFields = new EditText[] {
				productNameEdit,
				buyPriceEdit,
				salePriceEdit
		};

		for (int i = 0; i < requiredHints.length; i++) {
			requiredHints[i].append(Html.fromHtml("<font color='red'>&nbsp*</font>"));
		}

	}

	/**
	 * Fixed to false and declared final so subclasses cannot change it.
	 */
	@Override
	public final boolean shouldInterceptBack() {
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. After any OK result, cached preferences are cleared so a
		// later pick starts fresh.
		if (resultCode == Activity.RESULT_OK) {
			AppPreferences settings = new AppPreferences(this);
			switch (requestCode) {
			case REQUEST_BARCODE:
				String barcode = settings.getBarcode();
				barcodeEdit.setText(barcode);
				break;
			case REQUEST_UNIT:
				// The unit name is looked up by the new id through CustomField, and that model is
				// closed right away.
				unitId = settings.getUnitId();
				CustomField unitModel = new CustomField(this);
				String unit = unitModel.getFieldName(unitId + "");
				unitModel.close();
				unitText.setText(unit);
				break;
			case REQUEST_PRODUCT_TYPE:
				productTypeId = settings.getProductTypeId();
				ProductType productTypeModel = new ProductType(this);
				String productType = productTypeModel.getFieldNameById(productTypeId);
				productTypeModel.close();
				productTypeText.setText(productType);
				break;
			// Re-totals from stockRows, the same list that was placed on appData.
			case 4:
				refreshStockTotals();
				break;
			}
			settings.clearCachedPrefs();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onEvent(this, "product");
		// The custom title feature has to be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201404_basicdata_commodity);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, helpButton, R.drawable.ixsalia_201404_check2);
		
		barcodeEdit = (EditText) findViewById(R.id.po_barcodeValue);
		productNameEdit = (EditText) findViewById(R.id.po_productValue);
		scanButton = (Button) findViewById(R.id.po_scanBtn);
		productTypeLayout = findViewById(R.id.po_productType_ll);
		productTypeText = (TextView) findViewById(R.id.po_productType);
		amountValueText = (TextView) findViewById(R.id.po_amountValue);
		// These inputs are cast to the app's own EditText subclass.
		amountEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.po_amountEdt);
		unitText = (TextView) findViewById(R.id.po_unitTxw);
		stockPriceEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.po_stockPriceValue);
		salePriceEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.po_salePriceValue);
		buyPriceEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.po_buyPriceValue);
		stockPriceLayout = findViewById(R.id.stockPriceLinearLayout);
		qtyLayout = findViewById(R.id.qtyLinearLayout);
		deleteButton = (Button) findViewById(R.id.po_deleteButton);
		copyButton = (Button) findViewById(R.id.po_copyButton);
		copyButton.setOnClickListener(new ProductChangeSaveListener(this));
		hintView = findViewById(R.id.Login_entering_button_depict);
		descriptionText = (TextView) findViewById(R.id.po_descTxt);

		backButton.setOnClickListener(backClick);
		helpButton.setOnClickListener(helpClick);
		productTypeLayout.setOnClickListener(productTypeClick);
		scanButton.setOnClickListener(scanClick);
		stockPriceLayout.setOnClickListener(stockPriceClick);
		qtyLayout.setOnClickListener(stockPriceClick);
		deleteButton.setOnClickListener(deleteClick);
		unitText.setOnClickListener(unitClick);

		hintView.setOnClickListener(new EditMessage.OpenEditorClickListener(this, descriptionText, R.string.ui_201404_remarks));

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras is expected to be non-null. A missing "_id" yields 0.
		productId = bundle.getLong("_id");
		titleText.setText(R.string.po_changeproduct);
		helpButton.setText(R.string.po_submitButton);

		titleText.setFocusableInTouchMode(true);
		
		ProductStockOperation productOperation = new ProductStockOperation(this);
		productOperation.setSelectionById(productId);
		Cursor cursor = productOperation.query();
		// With no matching row, finish() is called. finish() does not end onCreate, so the stock
		// setup below still runs.
		if (!cursor.moveToFirst()) {
			cursor.close();
			productOperation.close();
			ProductChange.this.finish();
		} else {
			unitId = cursor.getLong(cursor.getColumnIndex("nProductUnit"));
			CustomField unitModel = new CustomField(this);
			String unit = unitModel.getFieldName(unitId + "");
			unitModel.close();
			
			productTypeId = cursor.getLong(cursor.getColumnIndex("nProductType"));
			ProductType productTypeModel = new ProductType(this);
			String productType = productTypeModel.getFieldNameById(productTypeId);
			productTypeModel.close();
			
			// productName keeps the name as loaded; the form field may be edited afterwards.
			productName = cursor.getString(cursor.getColumnIndex("sProductName"));
			barcodeEdit.setText(cursor.getString(cursor.getColumnIndex("sBarcode")));
			productNameEdit.setText(cursor.getString(cursor.getColumnIndex("sProductName")));
			salePriceEdit.setText(cursor.getString(cursor.getColumnIndex("fSalePrice")));
			buyPriceEdit.setText(cursor.getString(cursor.getColumnIndex("fBuyPrice")));
			descriptionText.setText(cursor.getString(cursor.getColumnIndex("sProductDescription")));
			productTypeText.setText(productType);
			unitText.setText(unit);
			cursor.close();
			productOperation.close();
		}
		findViewById(R.id.barcode_hint_l).setVisibility(View.GONE);
		StockManager stockManager = new StockManager(this);
		// appData holds the same list reference, not a copy made here.
		stockRows = stockManager.queryWarehouseStocks(productId);
		((FloatApplication) this.getApplication()).appData = stockRows;
		stockManager.close();
		findViewById(R.id.po_warehouseLayout).setVisibility(View.GONE);
		
		singleStockRow = stockRows.size() == 1;
		
		// Multi-row or empty: the quantity is read-only text, and both layouts become clickable to
		// open stockPriceClick.
		if (!singleStockRow) {
			stockText = amountValueText;
			amountValueText.setVisibility(View.VISIBLE);
			amountEdit.setVisibility(View.GONE);
			qtyLayout.setClickable(true);
			stockPriceEdit.setVisibility(View.INVISIBLE);
			stockPriceLayout.setClickable(true);
			findViewById(R.id.po_stockPriceArrow).setVisibility(View.VISIBLE);
		} else {
			// Single row: quantity and price are typed inline, and saveProduct writes them back
			// into row 0.
			stockText = amountEdit;
			amountEdit.setVisibility(View.VISIBLE);
			amountValueText.setVisibility(View.GONE);
			qtyLayout.setClickable(false);
			stockPriceEdit.setVisibility(View.VISIBLE);
			stockPriceLayout.setClickable(false);
		}
		
		// This must follow the stockText assignment above, because refreshStockTotals writes into
		// stockText.
		refreshStockTotals();

		// Fills the inherited editTexts array with the numeric inputs.
		editTexts = new EditText[] { amountEdit, stockPriceEdit, salePriceEdit,
				buyPriceEdit };
		
		initRequiredFields();
	}

	/**
	 * Field initializers run before onCreate and hand this activity to each listener helper.
	 */
	View.OnClickListener stockPriceClick = new ChangeQtyClickListener(this);
	

	View.OnClickListener scanClick = new ScanClickListener(this);

	View.OnClickListener productTypeClick = new TypeClickListener(this);
	

	View.OnClickListener unitClick = new UnitClickListener(this);
	View.OnClickListener backClick = new ProductChangeActivityHelper(this, this);
	
	View.OnClickListener deleteClick = new DeleteClickListener(this);

	View.OnClickListener helpClick = new SaveClickListener(this);

	/**
	 * Clears appData so the stock list is no longer referenced once this activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		((FloatApplication) this.getApplication()).appData = null;
		super.onDestroy();
	}

}
