/*
 * Collects one stock document made of a finished-product row and a list of component rows. The
 * document can be started empty, loaded from a saved order (the "sOrderNo" extra) or loaded from a
 * template. The finished product, warehouse, components, order number and template are picked in
 * other screens and come back through onActivityResult by request code. Component rows live in
 * itemList as string-keyed maps and are shown through refreshItemList. Saving appends the finished
 * row with addCurrentItem and writes every row with ProductDocDao, so the finished row is only
 * added at save time. loadShopSettings must have set orderType before any numbering, validation or
 * save, and unitIdText is shared by both product pickers.
 */
package com.ixsalia.production;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.report.ui.ReportHistoryStock;
import com.ixsalia.sales.ProductTransactionDb;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 根据商品的组成，可以把多种商品装配成另一种商品；
 * 同样的，也可以把一种商品拆卸成多种商品。
 */
public class Assemble_create extends MainRootActivity{

protected Button backButton;//标题栏返回按钮
/**
 * Read from the "sWindowID" preference by loadShopSettings, and the only input that decides
 * orderType and returnType.
 */
protected static String windowId;
/**
 * Static and filled by loadShopSettings; it is the middle part of the generated order number when
 * numbering by sequence is off.
 */
protected static String userPhone;//用于生成单号
///~~~~~按钮
protected Button helpButton, helpButton2;//保存1、保存2
/**
 * Looked up and then hidden at the end of onCreate.
 */
protected TextView historyText; //历史记录

protected LinearLayout dateLayout;
protected TextView dateText;

protected LinearLayout orderNoLayout;
protected TextView orderNoLabel;
protected TextView orderNoText;

protected LinearLayout warehouseLayout;
protected TextView warehouseText;

///~~~~本单组装完成商品
protected LinearLayout finishedGoodsLayout;
protected TextView finishedGoodsLabel;
/**
 * finishedGoodsText holds the product name, finishedGoodsIdText its id as text; saveOrder and the
 * template methods read both back from these views rather than from fields.
 */
protected TextView finishedGoodsText;
protected TextView finishedGoodsIdText;
protected com.ixsalia.ui.edittext.EditText finishedGoodsQtyEdit;
protected com.ixsalia.ui.edittext.EditText finishedGoodsPriceEdit;

///~~~~组成商品之添加
protected TextView itemText;
protected ListView itemListView;//商品列表
/**
 * Supplies the "itemNo" value of each new component row; onCreate seeds it with "10", and after
 * each appended row it is reset to nextItemNo.
 */
EditText itemNoEdit;

protected TextView componentLabel;
/**
 * Written by loadItemInfo for whichever product was picked last, whether finished product or
 * component; addComponentItem reads it as the component's unit.
 */
protected TextView unitIdText;
protected TextView unitText;
//~~~~~模版
protected Button templateSaveButton;
protected LinearLayout templateChooseLayout;
protected Button templateDeleteButton;

private LinearLayout addItemLayout;
private ImageView itemImage;
private LinearLayout itemListLayout;

///~~~~组成商品之修改
TextView componentIdText;
private LinearLayout componentLayout;
TextView componentText;
com.ixsalia.ui.edittext.EditText componentQtyEdit;
/**
 * componentQtyEdit and componentPriceEdit carry the text watchers; componentAmountEdit is only
 * looked up in onCreate.
 */
com.ixsalia.ui.edittext.EditText componentPriceEdit, componentAmountEdit;
Button tempDeleteButton;

/**
 * Set by loadTemplate from "sTemplateName" and used by saveTemplate as the name first shown in the
 * naming dialog.
 */
private String templateName;
/**
 * Set only by loadTemplate from "sProductTransacType"; addCurrentItem writes it into the finished
 * row under "bizTypeName", so it is null there unless a template was loaded.
 */
private String bizTypeName;
private String transactionTypeName;//死字段
/**
 * Starts as the id of warehouse 1 when that row exists, else 0; the warehouse picker, loadOrder
 * and loadTemplate replace it, and every stock check and saved row uses it.
 */
long warehouseId = 0;
/**
 * -1 means the component editor adds a new row; a value of 0 or more is the itemList index that
 * addComponentItem replaces. Each successful add sets it back to -1, and showItemLayout shows the
 * delete button only when it is not -1.
 */
int editIndex = -1;
private long selectedItemId;
private long selectedComponentId;
/**
 * A separate copy of the finished product's unit, because picking a component overwrites
 * unitIdText; addCurrentItem takes the unit from here.
 */
private String finishedGoodsUnitId;
/**
 * Set together by loadShopSettings: orderType goes on the finished row and returnType on every
 * component row made in addComponentItem.
 */
protected String orderType, returnType;
protected String orderNo;
/**
 * Read from OrderNoSettings only when numbering by sequence is enabled; a successful save stores
 * this value plus one.
 */
protected long orderSequence;
/**
 * Epoch milliseconds taken in onCreate and written as text into "nDateTime" of every row built
 * here.
 */
protected long orderDateTime;
Calendar calendar;
/**
 * Created in onCreate before the first refreshItemList; rows use the keys sOrderNo,
 * nProductTransacType, nProductID, nProductQty, nProductUnit, fPrice, fAmount and others, and
 * ProductDocDao.saveAll receives the whole list.
 */
protected List<HashMap<String, Object>> itemList;
SimpleAdapter itemAdapter;
LinearLayout headerLayout, itemLayout;
private EditText commentEdit;
String usedTimes;												// 模版使用次数

/**
 * Static and filled by loadShopSettings from the "user_id" preference; hasPermission looks up its
 * role.
 */
static long userId = 0;
private static long shopId = 0;

/**
 * Written back into itemNoEdit after a component is appended.
 */
long nextItemNo = 0;

/**
 * header
 */
View.OnClickListener backClickListener = new AssembleCreateReturnListener(this);
View.OnClickListener helpClickListener = new SaveClickListener(this);
View.OnClickListener help2ClickListener = new ItemSaveClickListener(this);
View.OnClickListener dateClickListener = new DateClickListener(this);
DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
/**
 * body
 */
View.OnClickListener orderNoClickListener = new OrderNoClickListener(this);//单据编号
View.OnClickListener warehouseClickListener = new WarehouseClickListener(this);
View.OnClickListener finishedGoodsClickListener = new FinishedGoodsClickListener(this);

///组成商品的添加、修改、删除
View.OnClickListener componentClickListener = new ComponentClickListener(this);
AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
View.OnClickListener addItemClickListener = new ItemAddClickListener(this);
View.OnClickListener tempDeleteClickListener = new AssembleCreateClearListener(this);
View.OnClickListener clearItemClickListener = new AssembleCreateRemoveRowListener(this);
View.OnClickListener refreshClickListener = new EmptyClickListener(this);
View.OnClickListener cancelClickListener = new CaptureClickListener(this);

/**
 * 数值和文字变化
 */
TextWatcher qtyTextWatcher = new AmountTextWatcher(this);
TextWatcher priceTextWatcher = new PriceTextWatcher(this);

/**
 * 模版功能
 */
View.OnClickListener saveTemplateClickListener = new RefreshClickListener(this);
View.OnClickListener chooseTemplateClickListener = new TemplateListClickListener(this);

@Override
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	// Request codes: 1 finished product, 2 warehouse, 3 component, 4 edited order number, 5
	// template; RESULT_CANCELED leaves every field as it was.
	if (requestCode == 1) { // 选择商品
		switch (resultCode) {
		case RESULT_OK:
			// A RESULT_OK intent is expected to carry extras with "_id"; the id is kept even when
			// the product lookup below finds no row.
			Bundle bundle = intent.getExtras();
			selectedItemId = bundle.getLong("_id");
			ProductTransactionDb dbHelper = new ProductTransactionDb(this);
			Cursor cursor = dbHelper.getProductCursorById(String.valueOf(selectedItemId));
			if (cursor.moveToFirst()) {
				@SuppressWarnings("unused")
				String sBarcode = cursor.getString(cursor.getColumnIndex("sBarcode"));
				String sProductName =cursor.getString(cursor.getColumnIndex("sProductName"));
				//商品默认价格
				String price = cursor.getString(cursor.getColumnIndex("fStockPrice"));
				if (bundle.containsKey("stockPrice")) {
					double stockPrice = bundle.getDouble("stockPrice");
					price = stockPrice + "";
				}
				
				// loadItemInfo must run before the unit id is copied, because it is what fills
				// unitIdText for this product.
				finishedGoodsText.setText(sProductName);
				finishedGoodsIdText.setText(selectedItemId + "");
				// unitIdText and unitText are shared with the component picker, so the finished
				// product's unit is also kept in finishedGoodsUnitId for addCurrentItem.
				loadItemInfo(selectedItemId);
				finishedGoodsUnitId = unitIdText.getText().toString().trim();
				finishedGoodsPriceEdit.setText(price);
			}
			cursor.close();
			dbHelper.close();
			break;
		case RESULT_CANCELED:
			break;
		}
	} 
	else if (requestCode == 2) { // 选择仓库
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = intent.getExtras();
			// warehouseId changes even when no warehouse row matches; the name shown then stays
			// the old one.
			warehouseId = bundle.getLong("nWarehouseID");
			ProductTransactionDb productTransactionDb = new ProductTransactionDb(this);
			Cursor cursorChanged = productTransactionDb.getWarehouseCursor(warehouseId);
			if (cursorChanged.getCount() > 0) {
				cursorChanged.moveToFirst();
				String warehouseName = cursorChanged.getString(cursorChanged.getColumnIndex("sName"));
				warehouseText.setText(warehouseName);
			}
			cursorChanged.close();
			productTransactionDb.close();
			break;
		case RESULT_CANCELED:
			break;
		}
	}
	else if (requestCode == 3) { // 选择组成商品
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = intent.getExtras();
			// Same lookup as request 1, but the result fills the component editor instead of the
			// finished-product fields.
			selectedComponentId = bundle.getLong("_id");
			ProductTransactionDb dbHelper = new ProductTransactionDb(this);
			Cursor cursor = dbHelper.getProductCursorById(String.valueOf(selectedComponentId));
			if (cursor.moveToFirst()) {
				String itemName = cursor.getString(cursor.getColumnIndex("sProductName"));
				//商品默认价格
				String price = cursor.getString(cursor.getColumnIndex("fStockPrice"));
				if (bundle.containsKey("stockPrice")) {
					double stockPrice = bundle.getDouble("stockPrice");
					price = stockPrice + "";
				}
				componentText.setText(itemName);
				componentIdText.setText(selectedComponentId + "");
				// Overwrites the shared unit fields. The finished-product row keeps its own unit.
				loadItemInfo(selectedComponentId);
				// Setting the price here fires priceTextWatcher on componentPriceEdit.
				componentPriceEdit.setText(price);
			}
			cursor.close();
			dbHelper.close();
			break;
		case RESULT_CANCELED:
			break;
		}
	} 
	else if (requestCode == 4) { // 编辑单号
		switch (resultCode) {
		case RESULT_OK:		
			// The edited number is taken from AppPreferences, not from the result intent.
			AppPreferences appPreferences = new AppPreferences(this);
			orderNo = appPreferences.getOrderNo();
			appPreferences.clearCachedPrefs();
			orderNoText.setText(orderNo);
			// A number already in use only raises a warning; it stays in orderNoText and would be
			// used on save.
			if (isOrderNoUsed(orderNo)) {
				Toast.makeText(getApplicationContext(), getString(R.string.sales_new_orderExisting),
						1000).show();
			}
			break;
		case RESULT_CANCELED:
			break;
		}
	}else if (requestCode == 5) { // 选择模版
		switch (resultCode) {
		case RESULT_OK:
			// The template id arrives as the "templateNo" string extra and is also logged.
			String value = intent.getStringExtra("templateNo");
			Log.e("the click template is", value);
			// loadTemplate clears and refills itemList and returns values keyed by the views that
			// should show them; fillFromMap then writes them and refreshes the list.
			HashMap<Object, Object> map = loadTemplate(value);
			fillFromMap(map);
			break;
		case RESULT_CANCELED:
			break;
		}
	}
}

/**
 * 显示单位信息
 * @param id 商品ID
 */
void loadItemInfo(long id){
	// Takes the first unit row for the product; with no row the id shows "0" and the name is
	// empty.
	DatabaseHelper dbHelper = new DatabaseHelper(this);
	Cursor cursor = dbHelper.getProductUnit(id);
	String iUnitName = "";
	long iUnit = 0;
	if (cursor.moveToFirst()) {
		iUnit = cursor.getLong(cursor.getColumnIndex("_id"));
		iUnitName = cursor.getString(cursor.getColumnIndex("sFieldName"));
	} 
	unitIdText.setText("" + iUnit);
	unitText.setText(iUnitName);
	cursor.close();
	dbHelper.close();
}

// 退出确认对话框
void showExitDialog() {
	// Both buttons get listeners built with this activity; the dialog only asks, and the work
	// happens in those listeners.
	new AlertDialog.Builder(this)
			.setTitle(getString(R.string.sales_new_exit_all))
			.setMessage(getString(R.string.sales_new_exit_confirm))
			.setPositiveButton(getString(R.string.sales_new_ok), new ExitConfirmListener(this))
			.setNegativeButton(getString(R.string.sales_new_cancel), new ExitCancelListener(this))
			.create().show();
}

// 校验并保存单据，然后跳转到库存历史
void saveOrder() {
	// Checks run in a fixed order and the first failure toasts and returns without writing
	// anything: no component rows, then missing or unparsable header fields, then (for orderType
	// "100023" only) stock of the finished product in the current warehouse.
	String warehouseName = warehouseText.getText().toString().trim();
	String orderNumber = orderNoText.getText().toString().trim();
	String productId = finishedGoodsIdText.getText().toString().trim();
	String productName = finishedGoodsText.getText().toString().trim();
	String qty = finishedGoodsQtyEdit.getText().toString().trim();
	String price = finishedGoodsPriceEdit.getText().toString().trim();
	if (itemList.isEmpty()) {
		Toast.makeText(getApplicationContext(), getString(R.string.assemble_create_noComponent), 1000).show();
	} else if (!validateOrderInputs(warehouseName, orderNumber, productName, qty, price)) {
		Toast.makeText(getApplicationContext(), getString(R.string.assemble_create_noNecessaryinfo), 1000).show();
	} else if (orderType.equals("100023") && !checkStockEnough(productId, qty)) {
		Toast.makeText(getApplicationContext(), productName + " " + warehouseName + " " + getString(R.string.sales_new_notEnoughStock), 1000).show();
	} else {
		// The finished row is appended only here, right before saveAll, so the list view never
		// shows it; saveAll then receives the components plus this one row.
		addCurrentItem();
		ProductDocDao productDocDao = new ProductDocDao(this);
		productDocDao.saveAll(itemList);
		productDocDao.release();
		// Advances the stored sequence of this order type so the next document gets the next
		// number.
		OrderNoSettings.setSequence(this, orderType, orderSequence + 1L);
		Toast.makeText(getApplicationContext(), getString(R.string.sales_new_orderCreatedSuccess1) + orderNumber
				+ getString(R.string.sales_new_orderCreatedSuccess2), 1000).show();
		Intent intent = new Intent();
		intent.setClass(this, ReportHistoryStock.class);
		startActivity(intent);
		finish();
	}
}

// 把当前组成商品添加到列表（或替换正在编辑的行）
void addComponentItem() {
	// Quantity and price are parsed first; a parse failure toasts and returns, leaving itemList
	// and editIndex unchanged.
	String warehouseName = warehouseText.getText().toString().trim();
	String orderNumber = orderNoText.getText().toString().trim();
	String itemNo = itemNoEdit.getText().toString().trim();
	String componentId = componentIdText.getText().toString().trim();
	String componentName = componentText.getText().toString().trim();
	String qty = componentQtyEdit.getText().toString().trim();
	String unitId = unitIdText.getText().toString().trim();
	String netPrice = componentPriceEdit.getText().toString().trim();
	double qtyD = 0, netPriceD = 0;
	try {
		netPriceD = Double.parseDouble(netPrice);
		qtyD = Double.parseDouble(qty);
	} catch (Exception e) {
		e.printStackTrace();
		Toast.makeText(getApplicationContext(), getString(R.string.sales_new_numberFormatError), 2000).show();
		return;
	}
	// Row amount is qty times price, e.g. qty 3 at 1.5 gives "4.5".
	String amount = String.valueOf(qtyD * netPriceD);
	HashMap<String, Object> item = new HashMap<String, Object>();
	// Component rows carry returnType, which is how loadOrder and loadTemplate later tell them
	// from the finished row.
	item.put("sOrderNo", orderNumber);
	item.put("nProductTransacType", returnType);
	item.put("nDateTime", String.valueOf(orderDateTime));
	item.put("sText", "");
	item.put("itemNo", itemNo);
	item.put("nProductID", componentId);
	item.put("nWarehouseID", String.valueOf(warehouseId));
	item.put("warehouseName", warehouseName);
	item.put("sProductName", componentName);
	item.put("Barcode", "");
	item.put("nProductQty", qty);
	item.put("nProductUnit", unitId);
	item.put("fPrice", netPrice);
	item.put("fAmount", amount);
	item.put("fReceived", "0");
	// validateItemInputs runs before checkStockEnough, so the quantity given to Double.parseDouble
	// there is known to parse; a quantity of 0 passes validation but checkStockEnough toasts and
	// returns false for it.
	if (validateItemInputs(componentId, qty, componentName)) {
		boolean stockEnough = checkStockEnough(componentId, qty);
		// The stock result is only consulted for orderType "100021"; for "100023" a valid
		// component is added without a stock check.
		if (orderType.equals("100021")) {
			if (stockEnough) {
				// Editing replaces the row at editIndex in place; adding appends and clears the
				// component name and id so the editor is ready for the next component.
				if (editIndex >= 0) {
					itemList.set(editIndex, item);
					editIndex = -1;
				} else {
					itemList.add(item);
					editIndex = -1;
					itemNoEdit.setText(String.valueOf(nextItemNo));
					componentIdText.setText("");
					componentText.setText("");
					componentQtyEdit.setText("1");
				}
				// refreshItemList also switches the screen back from the component editor to the
				// header view.
				refreshItemList();
			} else {
				Toast.makeText(getApplicationContext(), warehouseName + " " + getString(R.string.sales_new_notEnoughStock), 1000).show();
			}
		} else if (orderType.equals("100023")) {
			if (editIndex >= 0) {
				itemList.set(editIndex, item);
				editIndex = -1;
			} else {
				itemList.add(item);
				editIndex = -1;
				itemNoEdit.setText(String.valueOf(nextItemNo));
				componentIdText.setText("");
				componentText.setText("");
			}
			refreshItemList();
		}
	}
}

boolean hasProducts() {
	// Returns whatever hasProductsWithoutStock reports and closes the helper before returning.
	ProductTransactionDb productTransactionDb = new ProductTransactionDb(this);
	boolean result = productTransactionDb.hasProductsWithoutStock();
	productTransactionDb.close();
	return result;
}

// 当前用户是否有权限
boolean hasPermission() {
	// The role comes from the static userId read by loadShopSettings, so that method must have run
	// first.
	long roleId = new WindowAccessDao(this).getUserRole(userId);
	DatabaseHelper dbHelper = new DatabaseHelper(this);
	boolean result = dbHelper.hasPermission(roleId);
	dbHelper.close();
	return result;
}

// 读取单位列表
void loadUnitList() {
	DatabaseHelper dbHelper = new DatabaseHelper(this);
	ArrayList<String> list = new ArrayList<String>();
	// The loop runs getCount times after moveToFirst, so an empty cursor adds no names.
	Cursor cursor = dbHelper.queryUnits("");
	cursor.moveToFirst();
	for (int i = 0; i < cursor.getCount(); i++) {
		list.add(cursor.getString(cursor.getColumnIndex("sFieldName")));
		cursor.moveToNext();
	}
	cursor.close();
	dbHelper.close();
	new ArrayAdapter<String>(this, R.layout.spinner, list)
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
}

// 切换到组成商品编辑界面
void showItemLayout() {
	// Swaps the header for the component editor: helpButton2 (help2ClickListener) replaces
	// helpButton, and the delete button appears only when an existing row is being edited.
	helpButton.setText(getString(R.string.ordertempsave));
	helpButton2.setVisibility(View.VISIBLE);
	helpButton.setVisibility(View.GONE);
	if (editIndex == -1) {
		tempDeleteButton.setVisibility(View.GONE);
	} else {
		tempDeleteButton.setVisibility(View.VISIBLE);
	}
	headerLayout.setVisibility(View.GONE);
	itemLayout.setVisibility(View.VISIBLE);
	helpButton.setFocusable(true);
	helpButton.setFocusableInTouchMode(true);
	helpButton.requestFocus();
}

void clearComponent() {
	// Only the name and id are cleared; quantity, price and unit keep their last values.
	componentText.setText("");
	componentIdText.setText("");
}

// 保存单据，并弹框输入模版名
void saveOrderAsTemplate() {
	// Runs the same three checks as saveOrder, in the same order and with the same messages.
	String warehouseName = warehouseText.getText().toString().trim();
	String orderNumber = orderNoText.getText().toString().trim();
	String productId = finishedGoodsIdText.getText().toString().trim();
	String productName = finishedGoodsText.getText().toString().trim();
	String qty = finishedGoodsQtyEdit.getText().toString().trim();
	String price = finishedGoodsPriceEdit.getText().toString().trim();
	if (itemList.isEmpty()) {
		Toast.makeText(getApplicationContext(), getString(R.string.assemble_create_noComponent), 1000).show();
	} else if (!validateOrderInputs(warehouseName, orderNumber, productName, qty, price)) {
		Toast.makeText(getApplicationContext(), getString(R.string.assemble_create_noNecessaryinfo), 1000).show();
	} else if (orderType.equals("100023") && !checkStockEnough(productId, qty)) {
		Toast.makeText(getApplicationContext(), productName + " " + warehouseName + " " + getString(R.string.sales_new_notEnoughStock), 1000).show();
	} else {
		// The naming dialog is shown first, but the document rows are written below before either
		// dialog button is pressed.
		View nameTemplate = View.inflate(this, R.layout.template_name, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lps = window.getAttributes();
		lps.alpha = 1.0f;
		lps.dimAmount = 0.6f;
		window.setAttributes(lps);
		window.setContentView(nameTemplate);
		dialog.show();
		EditText templateNameInput = (EditText) nameTemplate.findViewById(R.id.et_template_name);
		// The template id is the current time in milliseconds, handed to the OK listener.
		long templateNo = System.currentTimeMillis();
		// The default name is a fixed prefix followed by the 14-digit yyyyMMddHHmmss timestamp.
		templateNameInput.setText("\u6a21\u677f" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		// As in saveOrder, the finished row must be appended before saveAll so it is written with
		// the components.
		addCurrentItem();
		ProductDocDao productDocDao = new ProductDocDao(this);
		productDocDao.saveAll(itemList);
		productDocDao.release();
		OrderNoSettings.setSequence(this, orderType, orderSequence + 1L);
		Toast.makeText(getApplicationContext(), getString(R.string.sales_new_orderCreatedSuccess1) + orderNumber
				+ getString(R.string.sales_new_orderCreatedSuccess2), 1000).show();
		((Button) nameTemplate.findViewById(R.id.bt_ok))
				.setOnClickListener(new SaveOrderTemplateClickListener(this, dialog, templateNo, templateNameInput));
		((Button) nameTemplate.findViewById(R.id.bt_cancle))
				.setOnClickListener(new SaveOrderTemplateCancelListener(this, dialog));
	}
}

/**
 * 初始化布局
 */
@Override
public void onCreate(Bundle savedInstanceState) {
	// requestWindowFeature must come before setContentView and setFeatureInt after it, or the
	// custom title bar cannot be installed.
	super.onCreate(savedInstanceState);
	MobclickAgent.onEvent(this,"assemble");
	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	setContentView(R.layout.assemble_create);
	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
	((TextView) this.findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_sales);
	
	backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
	helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
	helpButton2=(Button)findViewById(R.id.ui_titlebar_help_btn2);
	
//外层
	headerLayout = (LinearLayout) findViewById(R.id.assemble_create_HeaderLayout);
	itemLayout = (LinearLayout) findViewById(R.id.assemble_create_itemLayout);
	historyText = (TextView) findViewById(R.id.assemble_create_historyTxw);
	dateLayout = (LinearLayout) findViewById(R.id.assemble_create_dateLayout);
	dateText = (TextView) findViewById(R.id.assemble_create_dateTxw);
	orderNoLayout = (LinearLayout) findViewById(R.id.assemble_create_orderNoLayout);
	orderNoLabel = (TextView) findViewById(R.id.assemble_create_OrderNoLabelID);
	orderNoText = (TextView) findViewById(R.id.assemble_create_orderNoTxw);
	warehouseLayout = (LinearLayout) findViewById(R.id.assemble_create_warehouseLayout);
	warehouseText = (TextView) findViewById(R.id.assemble_create_warehouseTxw);
	
///~~~~本单组装完成商品
	finishedGoodsLayout = (LinearLayout) findViewById(R.id.assemble_create_finishedgoodsLayout);
	finishedGoodsLabel = (TextView) findViewById(R.id.assemble_create_finishedGoodsLabel);
	finishedGoodsText = (TextView) findViewById(R.id.assemble_create_finishedGoodsTxw);
	finishedGoodsIdText = (TextView) findViewById(R.id.assemble_create_finishgoodsIDTxw);
	finishedGoodsQtyEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.assemble_create_finishedgoodsQtyEdt);
	finishedGoodsPriceEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.assemble_create_FG_netPriceEdt);
	//备注
	commentEdit = (EditText) findViewById(R.id.assemble_create_commentEdt);
	
///~~~~组成商品之添加
	addItemLayout = (LinearLayout) findViewById(R.id.assemble_create_AddItemLayout);
	itemImage = (ImageView) findViewById(R.id.assemble_create_ItemImage);
	itemText = (TextView) findViewById(R.id.assemble_create_ItemTxw);
	itemListLayout = (LinearLayout) findViewById(R.id.assemble_create_lv_layout);
	itemListView = (ListView) findViewById(R.id.assemble_create_lv);
	itemListView.setClickable(true);
	itemNoEdit = (EditText) findViewById(R.id.assemble_create_itemNoEdt);

///~~~~组成商品之修改
	componentIdText = (TextView) findViewById(R.id.assemble_create_componentIDTxw);
	componentLayout = (LinearLayout) findViewById(R.id.assemble_create_componentLayout);
	componentLabel = (TextView) findViewById(R.id.assemble_create_componentLabel);
	componentText = (TextView) findViewById(R.id.assemble_create_componentTxw);
	componentQtyEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.assemble_create_componentQtyEdt);
	unitIdText = (TextView) findViewById(R.id.assemble_create_unitID);
	unitText = (TextView) findViewById(R.id.assemble_create_unitTxw);
	componentPriceEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.assemble_create_component_netPriceEdt);
	componentAmountEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.assemble_create_component_AmountEdt);
	
///~~~~保存
	//删除
	tempDeleteButton = (Button) findViewById(R.id.assemble_create_tempDeleteBtn);	
	//保存模版
	templateSaveButton =(Button) findViewById(R.id.assemble_template_save_Btn);
	//选择模版
	templateChooseLayout = (LinearLayout) findViewById(R.id.ll_assemble_template_choose);
	//删除模版
	templateDeleteButton=(Button) findViewById(R.id.assemble_template_del);
	
///~~~~~绑定事件
	backButton.setOnClickListener(backClickListener); // 返回键
	helpButton.setOnClickListener(helpClickListener); // 保存订单
	helpButton2.setOnClickListener(help2ClickListener);
	dateLayout.setOnClickListener(dateClickListener);
	orderNoLayout.setOnClickListener(orderNoClickListener);
	warehouseLayout.setOnClickListener(warehouseClickListener);
	finishedGoodsLayout.setOnClickListener(finishedGoodsClickListener);
	itemImage.setOnClickListener(addItemClickListener);//添加商品图标
	addItemLayout.setOnClickListener(addItemClickListener);
	componentLayout.setOnClickListener(componentClickListener);//修改商品
	itemListView.setOnItemClickListener(itemClickListener);//编辑商品
	tempDeleteButton.setOnClickListener(tempDeleteClickListener);
	//数量和单价变化
	componentQtyEdit.addTextChangedListener(qtyTextWatcher);
	componentPriceEdit.addTextChangedListener(priceTextWatcher);
	
	//保存模版
	templateSaveButton.setOnClickListener(saveTemplateClickListener);
	//选择模版
	templateChooseLayout.setOnClickListener(chooseTemplateClickListener);
	
	// Sets orderType, returnType, userId and userPhone; the OrderNoSettings calls and the order
	// number built below depend on it.
	loadShopSettings();
	((TextView) this.findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_assemble);
	ProductTransactionDb productTransactionDb = new ProductTransactionDb(this);
	// Warehouse 1 is the default; if it does not exist warehouseId stays 0 and the warehouse text
	// stays empty.
	Cursor cursorInit = productTransactionDb.getWarehouseCursor((long)1);
	if (cursorInit.moveToFirst()){
		String warehouseNameInit = cursorInit.getString(cursorInit.getColumnIndex("sName"));
		warehouseId = cursorInit.getLong(cursorInit.getColumnIndex("_id"));       //获取仓库ID
		warehouseText.setText(warehouseNameInit);   //默认第一个仓库
	}
	cursorInit.close();
	productTransactionDb.close();
	orderDateTime = System.currentTimeMillis();
	calendar = Calendar.getInstance();
	// Calendar.MONTH counts from 0, hence the +1; there is no zero padding, so 5 March shows as
	// year-3-5.
	dateText.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)+1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));// 默认时间为当前时间
	nextItemNo = 0;
	// itemList must exist before refreshItemList, which binds it to the adapter.
	itemList = new ArrayList<HashMap<String, Object>>(); //用于listview显示
	itemNoEdit.setText("10");
	componentQtyEdit.setText("1");
	refreshItemList();
	// 从系统参数找到对应订单的当前流水号
	if (OrderNoSettings.isSequenceEnabled(this, orderType)) {
		orderNo = OrderNoSettings.getOrderNo(this, orderType);
		orderNoText.setText(orderNo);
		orderSequence = OrderNoSettings.getSequence(this, orderType);
	} else {
		String orderNoPrefix = OrderNoSettings.getOrderNoPrefix(this, orderType);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		orderNo = orderNoPrefix + "-" + userPhone + "-" + simpleDateFormat.format(new java.util.Date());
		orderNoText.setText(orderNo);
	}
	// 判断是否已经存在该订单
	if (isOrderNoUsed(orderNo)) {
		Toast.makeText(getApplicationContext(), getString(R.string.sales_new_orderExisting), 1000).show();
	}
	helpButton.setFocusable(true);
	helpButton.setFocusableInTouchMode(true);
	helpButton.requestFocus();//让保存按钮获取焦点
	
	// Runs after all defaults are set, so the loaded order's values overwrite them.
	Intent it = getIntent();
	if (it.hasExtra("sOrderNo")) {
		HashMap<Object, Object> map = loadOrder(it.getStringExtra("sOrderNo"));
		fillFromMap(map);
	}
	setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, helpButton, R.drawable.ixsalia_201404_check2);
	setTitleBarViews(null, 0, helpButton2, R.drawable.ixsalia_201404_check2);
	// The history link stays hidden on this screen.
	historyText.setVisibility(View.GONE);
}



//加载配置文件，获取用户信息和单据类型
protected final void loadShopSettings() {
// shop_id and user_id default to "1" and go through Long.parseLong, so a non-numeric stored value
// throws NumberFormatException here.
SharedPreferences setPreferences = this.getSharedPreferences("settings",Context.MODE_PRIVATE);
shopId = Long.parseLong(setPreferences.getString("shop_id", "1"));
userId = Long.parseLong(setPreferences.getString("user_id", "1"));
userPhone = setPreferences.getString("user_phone", "");

windowId = setPreferences.getString("sWindowID", "1");
// Window ids "1235" and "12" select "100021"/"100022"; any other value, the default "1" included,
// ends in the last branch and selects "100023"/"100024".
if (windowId.equals("1235")){
	orderType = "100021";
	returnType = "100022";
}else if(windowId.equals("12")){
	orderType = "100021";
	returnType = "100022";
	}
	else
	{
	windowId.equals("13");
	orderType = "100023";
	returnType = "100024";
	}
}

//是否已经存在单号
public final boolean isOrderNoUsed(String orderNo) { 
// Opens and closes its own helper per call.
ProductTransactionDb productTransactionDb = new ProductTransactionDb(this);
boolean result = productTransactionDb.hasOrderNo(orderNo);
productTransactionDb.close();
return result;
}


/**
 * 刷新物品列表
 */
protected final void refreshItemList() {
	// Always returns the screen to header mode: helpButton visible, helpButton2 hidden, editor
	// hidden.
	helpButton.setText(getString(R.string.ordersave));
	helpButton2.setVisibility(View.GONE);
	helpButton.setVisibility(View.VISIBLE);
	// A new adapter is built on each call; the five keys map in order to the five row views, so
	// rows must use these exact key names to show.
	itemAdapter = new SimpleAdapter(this, itemList, R.layout.simpletextview_9, 
		new String[]{"sProductName", "fAmount", "fPrice", "nProductQty", "itemNo"}, 
		new int[]{R.id.productTextValue, R.id.amountTextValue, R.id.priceTextValue, R.id.qtyTextValue, R.id.itemIDTextValue});
	itemListView.setAdapter(itemAdapter);
	// Runs after setAdapter because fitListViewHeight measures rows through the adapter.
	fitListViewHeight(itemListView);
	// The surrounding layout is hidden when there are no rows, so an empty list takes no space.
	if (itemList.isEmpty()) {
		itemListLayout.setVisibility(View.GONE);
	} else {
		itemListLayout.setVisibility(View.VISIBLE);
	}
	headerLayout.setVisibility(View.VISIBLE);
	itemLayout.setVisibility(View.GONE);
	// 将焦点设置到保存按钮上
	helpButton.setFocusable(true);
	helpButton.setFocusableInTouchMode(true);
	helpButton.requestFocus();
}

private HashMap<Object, Object> loadOrder(String orderNo) {
	// Clears itemList first, then sorts rows by type code: "100021"/"100023" rows fill the
	// finished-product entries of the returned map, "100022"/"100024" rows become component rows;
	// with several finished rows the last one wins.
	ProductDocDao dbHelper = new ProductDocDao(this);
	Cursor cursor = dbHelper.queryByOrderNo(orderNo);
	HashMap<Object, Object> returnMap = new HashMap<Object, Object>();
	
	itemList.clear();
	
	while (cursor.moveToNext()) {
		String productTypeCode = cursor.getString(cursor.getColumnIndex("nProductTransacType"));
		if (productTypeCode.equals("100021") || productTypeCode.equals("100023")) {
			// Map keys are the views that should show each value, which is how fillFromMap knows
			// where to write it.
			returnMap.put(finishedGoodsText, cursor.getString(cursor.getColumnIndex("sProductName")));
			transactionTypeName = cursor.getString(cursor.getColumnIndex("nProductTransacType"));
			String productId = cursor.getString(cursor.getColumnIndex("nProductID"));
			returnMap.put(finishedGoodsIdText, productId);
			returnMap.put(finishedGoodsPriceEdit, cursor.getString(cursor.getColumnIndex("fPrice")));
			returnMap.put(unitIdText, cursor.getString(cursor.getColumnIndex("nProductUnit")));
			// The unit is also copied to finishedGoodsUnitId because unitIdText can later be
			// overwritten by the component picker.
			finishedGoodsUnitId = cursor.getString(cursor.getColumnIndex("nProductUnit"));
			returnMap.put(finishedGoodsQtyEdit, cursor.getString(cursor.getColumnIndex("nProductQty")));
			returnMap.put(commentEdit, cursor.getString(cursor.getColumnIndex("sText")) == null ? "" : cursor.getString(cursor.getColumnIndex("sText")));
			// warehouseId is set directly rather than through the map, and the warehouse name view
			// is not filled from this query.
			warehouseId = Long.valueOf(cursor.getString(cursor.getColumnIndex("nWarehouseID")));
		} else if (productTypeCode.equals("100022") || productTypeCode.equals("100024")) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// Loaded components take the order number on screen and this screen's orderDateTime,
			// not the stored ones, so a re-save writes them under the current number and time.
			item.put("sOrderNo", orderNoText.getText().toString().trim());			
			item.put("nProductTransacType", cursor.getString(cursor.getColumnIndex("nProductTransacType")));
			item.put("nDateTime", orderDateTime + "");
			item.put("sText", "");
			item.put("nProductID", cursor.getString(cursor.getColumnIndex("nProductID")));
			item.put("nWarehouseID", cursor.getString(cursor.getColumnIndex("nWarehouseID")));
			item.put("sProductName", cursor.getString(cursor.getColumnIndex("sProductName")));
			item.put("sText", cursor.getString(cursor.getColumnIndex("sText")) == null ? "" : cursor.getString(cursor.getColumnIndex("sText")));
			item.put("nProductQty", cursor.getString(cursor.getColumnIndex("nProductQty")));
			item.put("nProductUnit",cursor.getString(cursor.getColumnIndex("nProductUnit")));
			item.put("fPrice", cursor.getString(cursor.getColumnIndex("fPrice")));
			item.put("fAmount", cursor.getString(cursor.getColumnIndex("fAmount")));
			// Stored under a String key, which fillFromMap skips because it is not a view.
			returnMap.put("fReceived", cursor.getString(cursor.getColumnIndex("fReceived")));
			itemList.add(item);
		}	
		
	}
	cursor.close();
	dbHelper.release();
	// The itemListView key makes fillFromMap call refreshItemList after the rows are loaded.
	returnMap.put(itemListView, itemList);
	return returnMap;
}

protected final HashMap<Object, Object> loadTemplate(String templateNo) {
	// Same sorting as loadOrder, but a template row also supplies the warehouse name, unit name,
	// template name, the value kept in bizTypeName and the use count.
	DatabaseHelper dbh = new DatabaseHelper(getApplicationContext());
	Cursor cursor = dbh.queryTemplate(templateNo);
	HashMap<Object, Object> returnMap = new HashMap<Object, Object>();
	
	itemList.clear();
	
	while (cursor.moveToNext()) {
		String productTypeCode = cursor.getString(cursor.getColumnIndex("nProductTransacType"));
		if (productTypeCode.equals("100021") || productTypeCode.equals("100023")) {
			returnMap.put(finishedGoodsText, cursor.getString(cursor.getColumnIndex("sProductName")));
			
			transactionTypeName = cursor.getString(cursor.getColumnIndex("nProductTransacType"));
			bizTypeName = cursor.getString(cursor.getColumnIndex("sProductTransacType"));
			String productId = cursor.getString(cursor.getColumnIndex("nProductID"));
			templateName = cursor.getString(cursor.getColumnIndex("sTemplateName"));
			returnMap.put(finishedGoodsIdText, productId);
			returnMap.put(finishedGoodsPriceEdit, cursor.getString(cursor.getColumnIndex("fPrice")));
			returnMap.put(unitIdText, cursor.getString(cursor.getColumnIndex("nProductUnit")));
			finishedGoodsUnitId = cursor.getString(cursor.getColumnIndex("nProductUnit"));
			returnMap.put(unitText, cursor.getString(cursor.getColumnIndex("sProductUint")));
			returnMap.put(finishedGoodsQtyEdit, cursor.getString(cursor.getColumnIndex("nProductQty")));
			returnMap.put(warehouseText, cursor.getString(cursor.getColumnIndex("sWarehouseName")));
			returnMap.put(commentEdit, cursor.getString(cursor.getColumnIndex("sText")) == null ? "" : cursor.getString(cursor.getColumnIndex("sText")));
			warehouseId = Long.valueOf(cursor.getString(cursor.getColumnIndex("nWarehouseID")));
			usedTimes = cursor.getString(cursor.getColumnIndex("nUsedTimes"));
		} else if (productTypeCode.equals("100022") || productTypeCode.equals("100024")) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("sOrderNo", orderNoText.getText().toString().trim());			
			item.put("nProductTransacType", cursor.getString(cursor.getColumnIndex("nProductTransacType")));
			// Template component rows also carry "bizTypeName" and "warehouseName".
			item.put("bizTypeName", cursor.getString(cursor.getColumnIndex("sProductTransacType")));
			item.put("nDateTime", orderDateTime + "");
			item.put("sText", "");
			item.put("nProductID", cursor.getString(cursor.getColumnIndex("nProductID")));
			item.put("nWarehouseID", cursor.getString(cursor.getColumnIndex("nWarehouseID")));
			item.put("warehouseName", cursor.getString(cursor.getColumnIndex("sWarehouseName")));
			item.put("sProductName", cursor.getString(cursor.getColumnIndex("sProductName")));
			item.put("sText", cursor.getString(cursor.getColumnIndex("sText")) == null ? "" : cursor.getString(cursor.getColumnIndex("sText")));
			item.put("nProductQty", cursor.getString(cursor.getColumnIndex("nProductQty")));
			item.put("nProductUnit",cursor.getString(cursor.getColumnIndex("nProductUnit")));
			item.put("fPrice", cursor.getString(cursor.getColumnIndex("fPrice")));
			item.put("fAmount", cursor.getString(cursor.getColumnIndex("fAmount")));
			
			returnMap.put("fReceived", cursor.getString(cursor.getColumnIndex("fReceived")));
			itemList.add(item);
		}
	}
	cursor.close();
	dbh.close();
	// As in loadOrder, the itemListView key makes fillFromMap refresh the list.
	returnMap.put(itemListView, itemList);
	return returnMap;
}


//setup the listview
private static void fitListViewHeight(ListView lv) {
// Measures every row with measure(0, 0), which is an UNSPECIFIED spec, and sums their heights plus
// one divider between each pair; 3 rows of 60 px with a 2 px divider give 184 px.
ListAdapter adapterListView = lv.getAdapter();
if (adapterListView != null) {
	int totalHeight = 0;
	for (int i = 0; i < adapterListView.getCount(); i++) {
		View listItem = adapterListView.getView(i, null, lv);
		listItem.measure(0, 0);
		totalHeight += listItem.getMeasuredHeight();
	}
	ViewGroup.LayoutParams params = lv.getLayoutParams();
	params.height = totalHeight + (lv.getDividerHeight() * (adapterListView.getCount() - 1));
	// 设置listview的外边距
	ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
	// setMargins takes pixels, so the margin is 10 px on every side.
	margin.setMargins(10, 10, 10, 10);
	lv.setLayoutParams(params);
}
}

protected final void fillFromMap(HashMap<Object, Object> map) {
		// TextView keys, EditText included, get the value as text with null shown as "", the
		// ListView key refreshes the list, and every other key is skipped.
		Set<Object> keys = map.keySet();
		Iterator<Object> iterator = keys.iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			if (key instanceof EditText || key instanceof TextView) {
				String value = map.get(key) == null ? "" : map.get(key).toString();
				((TextView)key).setText(value);
			} else if (key instanceof ListView) {
				refreshItemList();
			} else {
				continue;
			}
		}
	}

protected static boolean areNonEmpty(String first, String second) {
	// The arguments must be non-null, since equals is called on them; true only when both are
	// non-empty.
	return first != "" && !first.equals(null) && first.length() > 0
			&& second != "" && !second.equals(null) && second.length() > 0;
}

private boolean validateItemInputs(String productId, String qty, String productName) {
	// Needs all three strings non-empty and a quantity that parses to 0 or more; "-1" toasts
	// sc_qtyinfo, an unparsable quantity returns false with no toast, and an empty field toasts
	// bp_bparterInputError.
	boolean bStatus = false;
	if (!(productId == "" || (productId.equals(null)) || productId.length() <= 0 ||
			qty == "" || qty.equals(null) || qty.length() <= 0 ||
			productName == "" || productName.equals("") || productName.length() <= 0
			)){
			try{
				double dQty = Double.parseDouble(qty);
				if(dQty<0)
				{
					Toast.makeText(getApplicationContext(), getString(R.string.sc_qtyinfo),  1000).show();//必须大于等于0
					return bStatus;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				return bStatus;
			}
			bStatus = true;
		} 
		else {
			Toast.makeText(getApplicationContext(), getString(R.string.bp_bparterInputError), 1000).show();
		}
	return bStatus;
}

final boolean validateOrderInputs(String warehouseName, String orderNumber, String bizTypeName, String qty,String price) {
	// Needs all five strings non-empty; an empty field returns false without a toast, leaving the
	// message to the caller.
	boolean flag = false;
	if (!(warehouseName == "" || (warehouseName.equals(null)) || warehouseName.length() <= 0 ||
		orderNumber == "" || (orderNumber.equals(null)) || orderNumber.length() <= 0 ||
		bizTypeName == "" || bizTypeName.equals(null) || bizTypeName.length() <= 0 ||
		qty == "" || qty.equals(null) || qty.length() <= 0 ||
		price == "" || price.equals(null) || price.length() <= 0)) {
		try{
			// A qty that parses to a negative value is rejected, and so is a qty or price that
			// does not parse.
			Double.parseDouble(price);
			double dQty = Double.parseDouble(qty);
			if(dQty<0)
			{
				Toast.makeText(getApplicationContext(), getString(R.string.sc_qtyinfo),  1000).show();//必须大于等于0
				return flag;
			}
		}
		
		catch (Exception e) {
			e.printStackTrace();
			return flag;
		}
		flag=true;
	} 
	return flag;
}

// 修改已有模版
protected final void saveTemplate(String templateNo) {
	// Same checks as saveOrder, but the dialog starts with the name of the last loaded template
	// and the OK listener updates templateNo; nothing is written in this method itself.
	String warehouseName = warehouseText.getText().toString().trim();
	String orderNumber = orderNoText.getText().toString().trim();
	final String productId =	finishedGoodsIdText.getText().toString().trim();
	final String bizTypeName = finishedGoodsText.getText().toString().trim();
	final String qty = finishedGoodsQtyEdit.getText().toString().trim();
	final String price = finishedGoodsPriceEdit.getText().toString().trim();
	
	if(itemList.isEmpty())
	{
		Toast.makeText(getApplicationContext(), getString(R.string.assemble_create_noComponent),  1000).show();
	}
	else if (!validateOrderInputs(warehouseName, orderNumber, bizTypeName, qty,price)) {
		Toast.makeText(getApplicationContext(), getString(R.string.assemble_create_noNecessaryinfo),  1000).show();
	} 
	else if (orderType.equals("100023") && !checkStockEnough(productId, qty)) {
		Toast.makeText(getApplicationContext(), bizTypeName + " " + warehouseName + " " + getString(R.string.sales_new_notEnoughStock),  1000).show();
	}
	else {
		// 显示之前的模版名
		View name_template=View.inflate(this, R.layout.template_name, null);

		final Dialog mDialog = new Dialog(this, R.style.dialog);

		android.view.Window window = mDialog.getWindow();    
		android.view.WindowManager.LayoutParams lps = window.getAttributes();    
		lps.alpha=0.8f;    
		lps.dimAmount=0.5f;    
		window.setAttributes(lps);    
		mDialog.getWindow().setContentView(name_template);
		mDialog.show();

		final EditText templateNameInput=(EditText) name_template.findViewById(R.id.et_template_name);

		templateNameInput.setText(templateName);
		
		// Appends the finished row so the OK listener can find it in itemList along with the
		// components.
		addCurrentItem();
		
		Button bt_ok=(Button) name_template.findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(new EditTemplateClickListener(this, mDialog,
				templateNo,
				templateNameInput));
	
		Button bt_calcle=(Button) name_template.findViewById(R.id.bt_cancle);
		bt_calcle.setOnClickListener(new CancelDialogClickListener(this, mDialog));
		
	}
}

//检查库存是否足够
final boolean checkStockEnough(String productId, String qty) {
	// The quantity is parsed before anything else, so callers validate it first or get
	// NumberFormatException.
	double dqty = Double.parseDouble(qty);
	// A product id equal to the s_iidValue string or empty counts as no product chosen and fails
	// the check.
	if (productId.equals(getString(R.string.s_iidValue)) || productId == getString(R.string.s_iidValue)) {
		return false;
	}else if(productId.equals("")) {
		return false;
	}
	else {
		long productIdLong = Long.parseLong(productId);
		// Zero toasts and fails; a negative quantity skips the stock query and passes; a positive
		// one, for example "2.5", asks hasEnoughStock(warehouseId, id, 2.5).
		if (dqty == 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.sj_input_0), 1000).show();
			return false;
		}
		if (dqty > 0) {
			ProductTransactionDb productTransactionDb = new ProductTransactionDb(this);
			if (!productTransactionDb.hasEnoughStock(warehouseId, productIdLong, dqty)) {
				productTransactionDb.close();
				return false;
			} else {
				productTransactionDb.close();
			}
		}
	}
	return true;
}

public final void saveAsTemplate(){
	// Same checks as saveTemplate; it makes a new template id from the current milliseconds and
	// prefills the name with template_name_dialog_text plus the 14-digit timestamp.
	String warehouseName = warehouseText.getText().toString().trim();
	String orderNumber = orderNoText.getText().toString().trim();
	final String productId =	finishedGoodsIdText.getText().toString().trim();
	final String bizTypeName = finishedGoodsText.getText().toString().trim();
	final String qty = finishedGoodsQtyEdit.getText().toString().trim();
	final String price = finishedGoodsPriceEdit.getText().toString().trim();
	

	if(itemList.isEmpty())
	{
		Toast.makeText(getApplicationContext(), getString(R.string.assemble_create_noComponent),  1000).show();
	}
	else if (!validateOrderInputs(warehouseName, orderNumber, bizTypeName, qty,price)) {
		Toast.makeText(getApplicationContext(), getString(R.string.assemble_create_noNecessaryinfo),  1000).show();
	} 
	else if (orderType.equals("100023") && !checkStockEnough(productId, qty)) {
		Toast.makeText(getApplicationContext(), bizTypeName + " " + warehouseName + " " + getString(R.string.sales_new_notEnoughStock),  1000).show();
	}
	else {
		View name_template=View.inflate(this, R.layout.template_name, null);

		final Dialog mDialog = new Dialog(this, R.style.dialog);

		android.view.Window window = mDialog.getWindow();    
		android.view.WindowManager.LayoutParams lps = window.getAttributes();    
		lps.alpha=0.8f;    
		lps.dimAmount=0.5f;    
		window.setAttributes(lps);    
		mDialog.getWindow().setContentView(name_template);
		mDialog.show();

		final EditText templateNameInput = (EditText) name_template.findViewById(R.id.et_template_name);
        final long templateNo = System.currentTimeMillis();
        SimpleDateFormat templateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String val = getString(R.string.template_name_dialog_text) + templateTimeFormat.format(new java.util.Date());
        templateNameInput.setText(val);

		// As in saveTemplate, the finished row is appended before the OK listener runs.
		addCurrentItem();

		Button bt_ok=(Button) name_template.findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(new CreateTemplateClickListener(this,
				mDialog,
				templateNo,
				templateNameInput
				));
	
		Button bt_calcle=(Button) name_template.findViewById(R.id.bt_cancle);
		bt_calcle.setOnClickListener(new DismissDialogClickListener(this,mDialog));
		
	}
}	
/**
 * Writes itemList as the rows of template templateNo in one transaction; the name gets the
 * "ZZ" (assemble) or "CX" (dismantle) prefix, as in Assemble_Template.
 */
final boolean saveTemplateRows(String templateNo, String name) {
	DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
	// orderType "100021" selects the first name and the "ZZ" prefix; any other orderType selects
	// the second and "CX", so name "A" under "100021" is stored as "ZZA".
	String bizName = orderType.equals("100021") ? "组装" : "拆卸";
	String prefix = orderType.equals("100021") ? "ZZ" : "CX";
	boolean result = false;
	helper.db.beginTransaction();
	try {
		for (HashMap<String, Object> item : itemList) {
			// Long.valueOf on the unit throws for a row whose unit is empty; the catch below then
			// leaves the transaction unmarked so it rolls back and the method returns false.
			String unit = (String) item.get("nProductUnit");
			// Every row gets the current warehouseId and its name, not the warehouse stored in the
			// row; the amount goes through Double.parseDouble, so "3" is stored as "3.0".
			helper.insertComponent(templateNo, prefix + name, (String) item.get("nProductTransacType"), bizName,
					String.valueOf(warehouseId), helper.getWarehouseName(String.valueOf(warehouseId)),
					(String) item.get("nProductID"), (String) item.get("sProductName"), (String) item.get("nProductQty"),
					unit, (String) item.get("fPrice"), (String) item.get("fAmount"), "Y", "1",
					helper.getStatusName(Long.valueOf(unit).longValue()), String.valueOf(Double.parseDouble((String) item.get("fAmount"))), "");
		}
		// Marked successful only after every insert has run; endTransaction in finally then
		// commits, or rolls back when an exception skipped this line.
		helper.db.setTransactionSuccessful();
		result = true;
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		helper.db.endTransaction();
		helper.close();
	}
	return result;
}

//将当前成品输入作为一行加入物品列表
final void addCurrentItem() {
	// Builds the finished-product row from the header fields; its unit comes from
	// finishedGoodsUnitId, not the shared unitIdText.
	String warehouseName = warehouseText.getText().toString()
			.trim();
	String orderNumber = orderNoText.getText().toString().trim();
	String productId = finishedGoodsIdText.getText().toString().trim();
	String productName = finishedGoodsText.getText().toString().trim();
	String qty = finishedGoodsQtyEdit.getText().toString().trim();
	String unitId = finishedGoodsUnitId == null ? "" : finishedGoodsUnitId.trim();
	String netPrice = finishedGoodsPriceEdit.getText().toString().trim();
	//总额
	double netPriceD = 0, qtyD=0;
	// On a parse failure it toasts and calls finish().
	try {
		netPriceD = Double.parseDouble(netPrice);
		qtyD = Double.parseDouble(qty);
	} catch (Exception e) {
		e.printStackTrace();
		Toast.makeText(getApplicationContext(), getString(R.string.sales_new_numberFormatError), 2000).show();
		finish();
	}
	// Amount is quantity times price as a double, so quantity 2 at price 10 gives "20.0".
	String amount = qtyD * netPriceD + "";
	String comment = commentEdit.getText().toString().trim();

	
	HashMap<String, Object> item = new HashMap<String, Object>();
	item.put("sOrderNo", orderNumber);
	// Re-reads the preferences so the finished row gets the orderType of the current settings.
	loadShopSettings();
	item.put("nProductTransacType", orderType);
	item.put("bizTypeName", bizTypeName);
	item.put("nDateTime", orderDateTime + "");
	item.put("sText", comment == null ? "" : comment);
	// The finished row's itemNo is always "0"; component rows take theirs from itemNoEdit.
	item.put("itemNo", "0");
	item.put("nProductID", productId);
	item.put("nWarehouseID", warehouseId + "");
	item.put("warehouseName", warehouseName);
	item.put("sProductName", productName);
	item.put("Barcode", "");
	item.put("nProductQty", qty);
	item.put("nProductUnit", unitId);
	item.put("fPrice", netPrice);
	item.put("fAmount", amount);
	item.put("fReceived", "0");
	itemList.add(item);
}

@Override
protected Dialog onCreateDialog(int id) {
	// Only id 1 builds a dialog, a date picker opened at the date in calendar; any other id
	// returns null.
	Dialog dialog = null;
	switch (id) {
	case 1:
		dialog = new DatePickerDialog(this,
				dateSetListener, // 绑定时间设置监听
				calendar.get(Calendar.YEAR), 
				calendar.get(Calendar.MONTH), 
				calendar.get(Calendar.DAY_OF_MONTH) // 设置初始日期
		);
		((DatePickerDialog)dialog).setTitle(getString(R.string.r_pls_time));
		break;
	}
	return dialog;
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The first back key press, with repeat count 0, is sent to backButton so it goes through the
	// same listener as the title-bar button.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		if (event.getRepeatCount() == 0) {
			helpButton.setFocusable(true);
			helpButton.setFocusableInTouchMode(true);
			helpButton.requestFocus();
			backButton.performClick();
			return false;
		}
	}
	// Returns false in every case; keys other than back are not handled here.
	return false;
}

@Override
public void onPause() {
	super.onPause();
	// Analytics onPause and onResume are paired with the activity's own lifecycle calls.
	MobclickAgent.onPause(this);
}

@Override
public void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
}
}
