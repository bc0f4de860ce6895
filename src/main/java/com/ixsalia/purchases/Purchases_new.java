/*
 * Runs the new purchase order screen, which shows one of three layouts at a time: the header, item
 * entry or the item list. onCreate binds every view and attaches listeners built from helper
 * classes in this package. It loads shop, user and order type from the "settings" preferences,
 * preselects a default warehouse and starts on the header. Picker and scan activities report back
 * through onActivityResult by request code and fill supplier, warehouse, product and barcode
 * fields. Items are kept in items as maps, and the static helpers let the listener classes
 * validate input, clear fields, switch layouts and total amounts.
 */
package com.ixsalia.purchases;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Purchases_new extends Activity {

	private Button backButton;
	private Button helpButton;
	LinearLayout headerLayout;
	LinearLayout itemLayout;
	LinearLayout itemListLayout;
	private LinearLayout newItemLayout;
	TextView docIdText;
	EditText orderNoEdit;
	TextView bizTypeText;
	private Button bpartnerButton;// 供应商按钮
	EditText contactEdit;
	EditText contactMobileEdit;
	Button warehouseButton;
	RadioButton paidRadio;
	private RadioButton notPaidRadio;
	EditText discountEdit;
	private RadioGroup paidRadioGroup;
	/**
	 * Stays 0 until onCreate finds a default warehouse or one is picked through request code 2.
	 */
	long warehouseId = 0;
	Button itemButton;
	private Button submitButton;
	private Button secondSubmitButton;
	Button dateButton;
	ListView itemListView;
	private ImageView newItemImage;
	private Button newItemButton;
	private Button scanButton;

	/**
	 * Static, so every instance shares the values loaded by the most recent onCreate.
	 */
	private static long shopId;
	private static long userId;
	long orderTypeId;
	/**
	 * Static as well and holds the raw "order_type" setting; orderTypeId is the id that
	 * getStringIdByName returns for it.
	 */
	static String orderType;

	long creationTime;
	String orderTypeName;
	/**
	 * Stays 0 until a supplier is returned through request code 1.
	 */
	long bpartnerId = 0;
	long selectedProductId;
	/**
	 * Each entry's "Amount" value must be a String that parses as a double, since sumAmounts casts
	 * and parses it.
	 */
	List<HashMap<String, Object>> items;
	SimpleAdapter itemAdapter;
	int selectedIndex = -1;
	/**
	 * Item numbers advance in steps of 10 through nextItemNo.
	 */
	long itemNoCounter = 0;

	// 明细内容命名定义
	EditText itemNoEdit;
	TextView productIdText;
	Button productButton;
	EditText barcodeEdit;

	EditText qtyEdit;
	TextView unitIdText;
	private TextView unitText;
	EditText netPriceEdit;
	EditText amountEdit;
	EditText commentEdit;
	TextView orderNoText;
	TextView orderAmountText;
	Calendar calendar;
	private Button tempDeleteButton;
	private Button tempSaveButton;

	/** 返回 按钮的 事件监听器（按钮弹起） */
	View.OnClickListener backListener = new PurchaseNewBackListener(this);
	/** 帮忙 按钮的 事件监听器（按钮弹起） */
	View.OnClickListener helpListener = new PurchaseNewHelpListener(this);
	/** 供应商 按钮的 事件监听器（按钮弹起） */
	View.OnClickListener bpartnerListener = new PurchasesNewPartnerClickListener(this);
	/** 仓库按钮 的 点击监听器（按钮弹起） */
	View.OnClickListener warehouseListener = new PurchasesNewWarehouseClickListener(this);
	/** 明细按钮 的 点击监听器（按钮弹起） */
	View.OnClickListener itemListener = new PurchasesNewSearchClickListener(this);
	/** 新明细按钮 的 点击监听器（按钮弹起） */
	View.OnClickListener newItemListener = new PurchasesNewResetClickListener(this);
	/** 商品 按钮的 事件监听器（按钮弹起） */
	View.OnClickListener productListener = new PurchasesNewProductListClickListener(this);
	/** 临时删除按钮的 点击监听器（按钮弹起） */
	View.OnClickListener tempDeleteListener = new PurchasesNewRemoveItemClickListener(this);
	/** 保存明细按钮 的 点击监听器（按钮弹起） */
	View.OnClickListener tempSaveListener = new PurchasesNewAddItemClickListener(this);
	/** 保存按钮 的 点击监听器（按钮弹起） */
	View.OnClickListener submitListener = new PurchaseNewSaveListener(this);// 保存按钮的监听
	View.OnClickListener scanListener = new PurchaseNewScanListener(this);// 扫描按钮的监听器
	/** 列表项 的 点击监听器（按钮弹起） */
	AdapterView.OnItemClickListener itemListClickListener = new PurchaseNewItemClickListener(this);// 进货单明细列表项监听
	/** 条码号编辑事件监听器（激活并变化） */
	TextWatcher barcodeWatcher = new PurchaseNewOrderNoWatcher(this);

	TextWatcher qtyWatcher = new PurchaseNewAmountWatcher(this);
	/** 进货价格编辑事件监听器（激活并变化） */
	TextWatcher netPriceWatcher = new PurchaseNewPriceWatcher(this);
	/** 金额/支付编辑事件监听器（激活并变化） */
	TextWatcher amountWatcher = new PurchaseNewQuantityWatcher(this);
	View.OnClickListener dateListener = new PurchaseNewShowDialogListener(this);
	DatePickerDialog.OnDateSetListener dateSetListener = new PurchaseNewDateSetListener(this);

	/**
	 * 计算总金额
	 * 
	 * @param items
	 * @return double
	 */
	protected static double sumAmounts(List<HashMap<String, Object>> items) {

		// Adds up every item's "Amount" string and then rounds to two decimals: 3.333 + 1.111 =
		// 4.444, times 100 is 444.4, which rounds to 444, giving 4.44. An empty list returns 0.0,
		// and a null or non-numeric amount throws.
		double total = 0;

		for (int i = 0; i < items.size(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item = items.get(i);
			total += Double.valueOf((String) item.get("Amount"));
		}

		total = Math.round(total * 100.0) / 100.0;

		return total;

	}

	/**
	 * 加载计量单位
	 * 
	 */
	private void loadUnit(long pid) {
		// Only the first unit row is used; if there is none, unitIdText shows "0" and unitText is
		// empty. The cursor and the helper are both closed before the method returns.
		DatabaseHelper mDbHelper = new DatabaseHelper(this);
		Cursor unitCursor = mDbHelper.getProductUnit(pid);

		String unit = "";
		long nunitID = 0;
		if (unitCursor.moveToFirst()) {
			nunitID = unitCursor.getLong(unitCursor.getColumnIndex("_id"));
			unit = unitCursor.getString(unitCursor.getColumnIndex("sFieldName"));

		}
		unitIdText.setText(nunitID + "");
		unitText.setText(unit);
		unitCursor.close();
		mDbHelper.close();

	}

	/**
	 * 加载指定商品的计量单位（供监听器调用）
	 * 
	 */
	static void loadProductUnit(Purchases_new activity, long productId) {
		// Lets listener classes reach the private loadUnit.
		activity.loadUnit(productId);
	}

	/**
	 * 检测两个字段是否都有值
	 * 
	 * @param mFirst
	 * @param mSecond
	 * @return boolean
	 */
	protected static boolean bothNonEmpty(String mFirst, String mSecond) {
		// Returns true only when both strings have at least one character; both arguments must be
		// non-null.
		if ((mFirst == "")
				|| (mFirst.equals(null) || (mFirst.length() <= 0))

				|| (mSecond == "")
				|| (mSecond.equals(null) || (mSecond.length() <= 0))) {

			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检测5个字段是否都有值
	 * 
	 * @return boolean
	 */
	protected static boolean allNonEmpty(String productId, String barcode,
			String price, String quantity, String amount) {

		// Returns true only when all five strings have at least one character, so a single empty
		// field makes it false.
		if ((productId == "")
				|| (productId.equals(null) || (productId.length() <= 0))

				|| (barcode == "")
				|| (barcode.equals(null) || (barcode.length() <= 0))

				|| (price == "")
				|| (price.equals(null) || (price.length() <= 0))

				|| (quantity == "")
				|| (quantity.equals(null) || (quantity.length() <= 0))

				|| (amount == "")
				|| (amount.equals("") || (amount.length() <= 0))) {

			return false;

		} else {
			return true;
		}

	}

	/**
	 * 显示明细列表视图
	 * 
	 */
	static void showItemList(Purchases_new activity) {
		// Each of the three layout switches leaves exactly one of header, item entry and item list
		// visible.
		activity.headerLayout.setVisibility(View.GONE);
		activity.itemLayout.setVisibility(View.GONE);
		activity.itemListLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示头视图
	 * 
	 */
	final void showHeader() {
		headerLayout.setVisibility(View.VISIBLE);
		itemLayout.setVisibility(View.GONE);
		itemListLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示明细录入视图
	 * 
	 */
	final void showItemEntry() {
		headerLayout.setVisibility(View.GONE);
		itemLayout.setVisibility(View.VISIBLE);
		itemListLayout.setVisibility(View.GONE);
	}

	/**
	 * 通过数据库检查状态
	 * 
	 */
	static boolean checkValid(Purchases_new activity) {
		// Valid means the DAO reports no product without stock; the DAO is closed before the
		// result is returned.
		ProductStockDao productStock = new ProductStockDao(activity);
		boolean valid = !productStock.hasProductWithoutStock();
		productStock.close();
		return valid;
	}

	/**
	 * 清空明细录入字段
	 * 
	 */
	static void clearItemFields(Purchases_new activity) {
		// The item number and unit fields are kept. Each setText here also fires the watchers
		// attached in onCreate for barcode, price, quantity and amount.
		activity.productIdText.setText("");
		activity.productButton.setText("");
		activity.barcodeEdit.setText("");
		activity.netPriceEdit.setText("");
		activity.qtyEdit.setText("");
		activity.amountEdit.setText("");
		activity.commentEdit.setText("");
	}

	/**
	 * 获取下一步明细号
	 * 
	 */
	protected final long nextItemNo() {
		// Starting from 0, the first call gives 10 and the next gives 20, which matches the "10"
		// that onCreate shows before any call.
		itemNoCounter = itemNoCounter + 10;
		itemNoEdit.setText(new StringBuilder().append(itemNoCounter)
				.toString());
		return itemNoCounter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 0 and 4 read the barcode saved under "sBarcode" in the settings, 1 is a
		// supplier, 2 a warehouse and 3 a product. Results that are not RESULT_OK, and codes other
		// than 0 to 4, change nothing.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				SharedPreferences lastpage = getSharedPreferences("settings",
						Context.MODE_PRIVATE);
				String barcodeReg = lastpage.getString("sBarcode", "");
				barcodeEdit.setText(barcodeReg);
				// After a scan with code 0 the screen also switches to item entry; code 4 below
				// only fills the barcode and keeps the current layout.
				showItemEntry();
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				// With RESULT_OK, the returned Intent must carry its extras, since data is read
				// directly.
				Bundle extras = data.getExtras();
				bpartnerId = extras.getLong("bpartnerID");
				ProductStockDao bPartnerc = new ProductStockDao(this);
				Cursor cs = bPartnerc.queryBPartner(this.bpartnerId);

				// If the id matches no row, bpartnerId is still updated, but the button and
				// contact fields keep their previous text; the warehouse case below behaves the
				// same way.
				if (cs.getCount() > 0) {
					cs.moveToFirst();
					String bpartnerName = cs.getString(cs
							.getColumnIndex("sName"));
					String contact = cs.getString(cs
							.getColumnIndex("sContactPerson"));
					String mobile = cs.getString(cs
							.getColumnIndex("sContactMobilePhone"));
					bpartnerButton.setText(bpartnerName);
					contactEdit.setText(contact);
					contactMobileEdit.setText(mobile);

				}
				cs.close();
				bPartnerc.close();
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (resultCode) {
			case RESULT_OK:
				Bundle extras = data.getExtras();
				warehouseId = extras.getLong("warehouseID");
				ProductStockDao warehousec = new ProductStockDao(this);
				Cursor cs = warehousec.queryWarehouse(this.warehouseId);
				if (cs.getCount() > 0) {
					cs.moveToFirst();
					String warehouseName = cs.getString(cs
							.getColumnIndex("sName"));
					warehouseButton.setText(warehouseName);

				}
				cs.close();
				warehousec.close();
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (resultCode) {
			case RESULT_OK:
				Bundle extras = data.getExtras();
				selectedProductId = extras.getLong("_id");
				ProductStockDao productcls = new ProductStockDao(this);
				Cursor cs = productcls.queryProductById(selectedProductId
						+ "");
				// Fills name, id, buy price and barcode, moves focus to quantity and loads the
				// unit; setting the price and barcode fires their watchers. If no row matches,
				// only selectedProductId changes.
				if (cs.moveToFirst()) {
					String barcode = cs.getString(cs
							.getColumnIndex("sBarcode"));
					String productName = cs.getString(cs
							.getColumnIndex("sProductName"));
					String price = cs.getString(cs.getColumnIndex("fBuyPrice"));
					productButton.setText(productName);
					productIdText.setText(selectedProductId + "");
					netPriceEdit.setText(price);
					barcodeEdit.setText(barcode);
					qtyEdit.requestFocus();
					loadUnit(selectedProductId);

				}
				cs.close();
				productcls.close();
				break;
			default:
				break;
			}
			break;
		case 4:
			switch (resultCode) {
			case RESULT_OK:
				SharedPreferences lastpagec = getSharedPreferences("settings",
						Context.MODE_PRIVATE);
				String barcodeReg = lastpagec.getString("sBarcode", "");
				barcodeEdit.setText(barcodeReg);
				break;
			default:
				break;
			}
			break;
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置titlebar
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.purchases_new);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);
		((TextView) this.findViewById(R.id.ui_titlebar_txt))
				.setText(R.string.mainmenu_purchases);
		backButton = (Button) this.findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button) this.findViewById(R.id.ui_titlebar_help_btn);

		// 初始化视图变量
		headerLayout = (LinearLayout) findViewById(R.id.purchases_new_HeaderLayout);
		itemLayout = (LinearLayout) findViewById(R.id.purchases_new_itemLayout);
		itemListLayout = (LinearLayout) findViewById(R.id.purchases_new_itemlistLayout);
		newItemLayout = (LinearLayout) findViewById(R.id.sale_newItemLayout);
		docIdText = (TextView) findViewById(R.id.purchases_new_DocIDValue);
		orderNoEdit = (EditText) findViewById(R.id.purchases_new_OrderNoValue);
		bizTypeText = (TextView) findViewById(R.id.purchases_new_bizTypeValue);
		bpartnerButton = (Button) findViewById(R.id.purchases_new_bpartnerBtn);
		contactEdit = (EditText) findViewById(R.id.purchases_new_contactValue);
		contactMobileEdit = (EditText) findViewById(R.id.purchases_new_contactMobileValue);
		warehouseButton = (Button) findViewById(R.id.purchases_new_warehouseBtn);
		paidRadio = (RadioButton) findViewById(R.id.purchases_new_paidRadioButton);
		notPaidRadio = (RadioButton) findViewById(R.id.purchases_new_notPaidRadioButton);
		discountEdit = (EditText) findViewById(R.id.purchases_new_discountValue);
		paidRadioGroup = (RadioGroup) findViewById(R.id.purchases_new_paidRadioGroup);
		itemButton = (Button) findViewById(R.id.purchases_new_ItemBtn);
		submitButton = (Button) findViewById(R.id.purchases_new_submitBtn);
		dateButton = (Button) findViewById(R.id.purchases_new_dateBtn);
		orderNoText = (TextView) findViewById(R.id.purchases_new_OrderNoTxw);
		orderAmountText = (TextView) findViewById(R.id.purchases_new_OrderAmountTxw);
		itemListView = (ListView) findViewById(R.id.purchases_new_lv);
		itemListView.setClickable(true);
		newItemImage = (ImageView) findViewById(R.id.sale_newItemImage);
		newItemButton = (Button) findViewById(R.id.purchases_new_newItem);
		scanButton = (Button) findViewById(R.id.purchases_new_scan);
		secondSubmitButton = (Button) findViewById(R.id.purchases_new_submitBtn2);

		itemNoEdit = (EditText) findViewById(R.id.purchases_new_itemNoValue);
		productIdText = (TextView) findViewById(R.id.purchases_new_productIDValue);
		productButton = (Button) findViewById(R.id.purchases_new_productValue);
		barcodeEdit = (EditText) findViewById(R.id.purchases_new_barcodeValue);
		qtyEdit = (EditText) findViewById(R.id.purchases_new_qtyValue);
		unitIdText = (TextView) findViewById(R.id.purchases_new_unitID);
		unitText = (TextView) findViewById(R.id.purchases_new_unit);
		netPriceEdit = (EditText) findViewById(R.id.purchases_new_netPriceValue);
		amountEdit = (EditText) findViewById(R.id.purchases_new_AmountValue);
		commentEdit = (EditText) findViewById(R.id.purchases_new_commentValue);

		// 暂存、保存按钮 项定义
		tempDeleteButton = (Button) findViewById(R.id.purchases_new_tempDeleteBtn);
		tempSaveButton = (Button) findViewById(R.id.purchases_new_tempSaveBtn);

		// 设置事件监听
		backButton.setOnClickListener(backListener);
		helpButton.setOnClickListener(helpListener);
		bpartnerButton.setOnClickListener(bpartnerListener);
		warehouseButton.setOnClickListener(warehouseListener);
		itemButton.setOnClickListener(itemListener);
		// The image and the button share one listener, and both submit buttons share
		// submitListener.
		newItemImage.setOnClickListener(newItemListener);
		newItemButton.setOnClickListener(newItemListener);
		productButton.setOnClickListener(productListener);
		tempDeleteButton.setOnClickListener(tempDeleteListener);
		tempSaveButton.setOnClickListener(tempSaveListener);
		submitButton.setOnClickListener(submitListener);
		secondSubmitButton.setOnClickListener(submitListener);

		qtyEdit.addTextChangedListener(qtyWatcher);
		barcodeEdit.addTextChangedListener(barcodeWatcher);
		netPriceEdit.addTextChangedListener(netPriceWatcher);
		amountEdit.addTextChangedListener(amountWatcher);
		itemListView.setOnItemClickListener(itemListClickListener);
		scanButton.setOnClickListener(scanListener);
		dateButton.setOnClickListener(dateListener);

		// 从设置中加载 商店编码、用户编码、订单类型
		SharedPreferences lastpage = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// shop_id and user_id are stored as strings and default to "1"; a non-numeric value makes
		// parseLong throw inside onCreate.
		shopId = Long.parseLong(lastpage.getString("shop_id", "1")
				.toString());// 取 商店代码
		userId = Long.parseLong(lastpage.getString("user_id", "1").toString());
		orderType = lastpage.getString("order_type",
				getString(R.string.order_type_sell_in_new));
		// Reads the same key with the same default, so it always equals orderType.
		orderTypeName = lastpage.getString("order_type",
				getString(R.string.order_type_sell_in_new));
		ProductStockDao productStock = new ProductStockDao(this);
		orderTypeId = productStock.getStringIdByName(orderType);
		productStock.close();

		// 创建时间
		creationTime = System.currentTimeMillis();

		calendar = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1. Month and day are not zero-padded, so a
		// MONTH value of 2 displays as 3.
		dateButton.setText(calendar.get(Calendar.YEAR) + "-"
				+ ((calendar.get(Calendar.MONTH)) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH));

		Cursor warehouseCursor;
		// 仓库后台取得
		ProductStockDao warehouse = new ProductStockDao(this);

		// queryDefaultWarehouses gets 1 when the order type equals the sell-out string, and 0
		// otherwise. Only the first row is used; with no row, warehouseId stays 0 and the button
		// keeps its layout text.
		if (orderType.equals(getString(R.string.order_type_sell_out))) { // 是（销售出库时）
			warehouseCursor = warehouse.queryDefaultWarehouses(1);
			if (warehouseCursor.moveToFirst()) {
				String wName = warehouseCursor.getString(warehouseCursor
						.getColumnIndex("sName"));
				warehouseId = warehouseCursor.getLong(warehouseCursor
						.getColumnIndex("_id"));
				warehouseButton.setText(wName);
			}
		} else {
			warehouseCursor = warehouse.queryDefaultWarehouses(0);
			if (warehouseCursor.moveToFirst()) {
				String wName = warehouseCursor.getString(warehouseCursor
						.getColumnIndex("sName"));
				warehouseId = warehouseCursor.getLong(warehouseCursor
						.getColumnIndex("_id"));
				warehouseButton.setText(wName);
			}
		}

		warehouseCursor.close();

		warehouse.close();

		// Starts empty; onKeyDown uses its size to decide whether leaving needs a confirmation.
		items = new ArrayList<HashMap<String, Object>>();

		showHeader();
		bizTypeText.setText(orderTypeName);
		// 明细计数
		itemNoCounter = 0;
		docIdText.setText("0");
		orderNoEdit.setText("");
		itemNoEdit.setText("10");
		qtyEdit.setText("");

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Only id 1 builds a dialog, a date picker that starts at calendar's date and reports
			// to dateSetListener; any other id returns null.
			dialog = new DatePickerDialog(this, dateSetListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			dialog.setTitle(getString(R.string.r_pls_time));
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with repeat count 0, is handled. With items present, a dialog
		// asks first: OK runs PurchaseNewExitListener and Cancel runs
		// PurchasesNewDialogClickListener. With no items the screen closes at once.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (items.size() > 0) {
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.sales_new_exit_all))
						.setMessage(
								getString(R.string.sales_new_exit_confirm))
						.setPositiveButton(getString(R.string.sales_new_ok),
								new PurchaseNewExitListener(
										Purchases_new.this))// 返回之前给出提示框：需要确认是否返回，
						.setNegativeButton(
								getString(R.string.sales_new_cancel), new PurchasesNewDialogClickListener(this))
						.create().show();
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are both reported to MobclickAgent, keeping the two calls paired.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
