/*
 * Activity screen for building an assembly document, made of one finished-good header and a list
 * of component rows held in items as string-keyed maps. Header values (warehouse, order number,
 * finished good, quantity, price) come back from picker activities through onActivityResult by
 * request code. Components are typed in a separate item panel and added or replaced by
 * addComponentToList, and refreshItems switches back to the header panel and rebinds the list.
 * Both save paths validate, optionally check stock, append the finished-good row and open a naming
 * dialog, and saveOrderAndShowTemplateDialog also writes every row through ProductDocDao and
 * advances the stored order sequence. The window id read in onCreate picks bizType and
 * templateBizType, which tag header and component rows and decide which stock checks apply.
 */
package com.ixsalia.production;

import android.app.Activity;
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

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.sales.ProductTransactionDb;
import com.ixsalia.setting.OrderNoSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Assemble_Template extends Activity {
	
	/**
	 * Set in onCreate from the sequence settings or built from prefix, phone and time, and
	 * replaced when an order number is picked (ORDER_NO_REQUEST).
	 */
	protected String orderNo;
	/**
	 * Set only when sequence numbering is enabled; saveOrderAndShowTemplateDialog stores orderSeq
	 * + 1 back, so with numbering off it stays 0 and a save stores 1.
	 */
	protected long orderSeq;
	/**
	 * These statics are loaded from the "settings" preferences in onCreate, so every instance of
	 * this screen shares the last values read.
	 */
	protected static String userPhone ;
	private static long shopId;
	static long userId;
	protected static String windowId;
	

	/**
	 * helpBtn and helpBtn2 take turns: refreshItems shows helpBtn and hides helpBtn2, and
	 * showItemLayout does the reverse.
	 */
	protected Button backBtn, helpBtn, helpBtn2;
	protected TextView historyText;
	private LinearLayout dateLayout;
	protected TextView dateText;
	List<HashMap<String, Object>> items;
	SimpleAdapter itemAdapter;

	protected LinearLayout orderNoLayout;
	protected TextView orderNoText, orderNoLabel;
	protected LinearLayout warehouseLayout;
	protected TextView warehouseText;
	LinearLayout headerLayout, itemLayout;
	protected LinearLayout finishedGoodsLayout;
	protected TextView finishedGoodsNameText, finishedGoodsLabel;
	TextView finishedGoodsIdText;
	protected com.ixsalia.ui.edittext.EditText finishedGoodsQtyEdit;
	protected com.ixsalia.ui.edittext.EditText finishedGoodsPriceEdit;
	private EditText commentEdit;
	private LinearLayout addItemLayout;
	private ImageView itemImage;
	protected TextView itemText;
	private LinearLayout listLayout;
	ListView itemListView;
	EditText itemNoEdit;
	protected TextView componentLabel;
	TextView componentIdText;
	private LinearLayout componentLayout;
	TextView componentNameText;
	com.ixsalia.ui.edittext.EditText componentQtyEdit;
	TextView unitIdText;
	private TextView unitText;
	com.ixsalia.ui.edittext.EditText componentPriceEdit;
	com.ixsalia.ui.edittext.EditText componentAmountEdit;
	Button tempDeleteBtn;
	private Button saveBtn;


	long warehouseId = 0;
	/**
	 * -1 means the item panel adds a new row; a value of 0 or more is the index of the row being
	 * edited, which addComponentToList replaces and then resets to -1.
	 */
	int editIndex = -1;
	/**
	 * Written into the item-number field after each new component is appended.
	 */
	long itemCounter = 0;
	/**
	 * Request codes passed when starting picker activities and matched in onActivityResult;
	 * TEMPLATE_RESULT is the template picker's request code.
	 */
	private static final int FINISHED_GOODS_REQUEST = 1;
	private static final int WAREHOUSE_REQUEST = 2;
	private static final int COMPONENT_REQUEST = 3;
	private static final int ORDER_NO_REQUEST = 4;
	private static final int TEMPLATE_RESULT = 5;
	private long selectedProductId;
	/**
	 * Kept apart from unitIdText because picking a component overwrites the shared unit fields.
	 */
	private String finishedGoodsUnitId;
	private long selectedComponentId;
	long dateTime;
	boolean isUseAspects;
	/**
	 * Seeds the date text in onCreate and the initial date of the picker built in onCreateDialog.
	 */
	Calendar calendar;
	/**
	 * "100021" or "100023", chosen in onCreate; tags the finished-good row and selects the stock
	 * rules used on save and in addComponentToList.
	 */
	protected String bizType;
	/**
	 * Paired with bizType ("100022" or "100024"); tags every component row.
	 */
	protected String templateBizType;

	protected LinearLayout templateChooseLayout;


	/**
	 * Each listener is a separate class holding this activity and calling back into its
	 * package-visible methods; the names of the fields do not always match the class, e.g.
	 * helpListener is a save listener.
	 */
	View.OnClickListener backListener = new AssembleTemplateReturnListener(this);
	View.OnClickListener helpListener = new AssembleTemplateSaveListener(this);
	View.OnClickListener help2Listener = new AssembleTemplateItemSaveListener(this);
	View.OnClickListener historyListener = new AssembleTemplateHistoryListener(this);
	View.OnClickListener orderNoListener = new AssembleTemplateOrderNoListener(this);
	View.OnClickListener warehouseListener = new AssembleTemplateWarehouseListener(this);
	View.OnClickListener finishedGoodsListener = new FinishedGoodsClickListener2(this);
	View.OnClickListener componentListener = new ComponentClickListener2(this);
	View.OnClickListener addItemListener = new ItemAddClickListener2(this);
	View.OnClickListener deleteListener = new RemoveRowClickListener(this);
	View.OnClickListener clearListener = new AssembleTemplateNoOpListener(this);
	View.OnClickListener closeListener = new AssembleTemplateScanListener(this);
	View.OnClickListener refreshListener = new AssembleTemplateRefreshListener(this);
	AdapterView.OnItemClickListener itemClickListener = new AssembleTemplateItemClickListener(
			this);
	View.OnClickListener dateClickListener = new AssembleTemplateDateClickListener(this);
	DatePickerDialog.OnDateSetListener dateSetListener = new AssembleTemplateDateSetListener(this);
	TextWatcher qtyWatcher = new AssembleTemplateQtyWatcher(this);
	TextWatcher priceWatcher = new AssembleTemplatePriceWatcher(this);
	View.OnClickListener templateListener = new AssembleTemplateTemplateListListener(this);

	/**
	 * Builds a new adapter over items on every call, so changes to the list show only after this
	 * runs. The from/to arrays pair map keys with row view ids by position.
	 */
	final void refreshItems(){
		helpBtn.setText(getString(R.string.ordersave));
		helpBtn2.setVisibility(View.GONE);
		helpBtn.setVisibility(View.VISIBLE);
		itemAdapter = new SimpleAdapter(this, items, R.layout.simpletextview_9, 
				new String[] {"ProductName", "Amount","Price", "ProductQty", "itemNo"}, 
				new int[] {R.id.productTextValue, R.id.amountTextValue, R.id.priceTextValue, R.id.qtyTextValue, R.id.itemIDTextValue });
		itemListView.setAdapter(itemAdapter);
		// Must follow setAdapter, because the height is measured from the adapter just set.
		fitListViewHeight(itemListView);
		
		// An empty list hides its container entirely instead of showing an empty list.
		if(items.isEmpty()){
			listLayout.setVisibility(View.GONE);
		}else{
			listLayout.setVisibility(View.VISIBLE);
		}
		headerLayout.setVisibility(View.VISIBLE);
		itemLayout.setVisibility(View.GONE);
        
		// Moving focus to the title button draws it away from the edit fields the item panel used.
		helpBtn.setFocusable(true);  
		helpBtn.setFocusableInTouchMode(true);  
		helpBtn.requestFocus();
	}

	/**
	 * Reads the unit of a product and writes it into the shared unit fields. If no unit row is
	 * found, the id becomes "0" and the name empty.
	 */
	private void loadProductInfo(long productId) {
		
		DatabaseHelper productHelper = new DatabaseHelper(this);
		Cursor cursor = productHelper.getProductUnit(productId);
		
		//get unit from database
		long unitId = 0;
		String unitName = "";
		if( cursor.moveToFirst() ){

			unitId = cursor.getLong(cursor.getColumnIndex("_id"));
			unitName = cursor.getString(cursor.getColumnIndex("sFieldName"));

		}

		// The unit fields are shared: picking a finished good and picking a component both
		// overwrite them, so they always hold the unit of the last product picked. addItemToList
		// reads the finished good's own unit from finishedGoodsUnitId instead.
		unitIdText.setText(unitId +"");
		unitText.setText(unitName);

		cursor.close();
		productHelper.close();

	}
	/**
	 * Gives the ListView a fixed height equal to all its rows, so it can sit inside a scrolling
	 * parent without scrolling itself. For example three rows measured at 60 px with a 2 px
	 * divider give 60*3 + 2*2 = 184.
	 */
	private static void fitListViewHeight(ListView listView){
		ListAdapter listAdapter = listView.getAdapter();
		if(listAdapter == null)
			return;
		
		int totalHeight = 0;
		for(int idx = 0; idx < listAdapter.getCount(); ++idx){
			View listItem = listAdapter.getView(idx, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() -1));
		
		// This cast holds only if the parent layout supplies margin-type layout params; any other
		// type throws ClassCastException.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)params;
		mlp.setMargins(10, 10, 10, 10);
		
		listView.setLayoutParams(params);
	}
	
	/**
	 * Keys are the view objects themselves, filled by loadTemplateItems. Text views get the
	 * value's string form. The ListView key only triggers refreshItems, which reads items (already
	 * refilled) instead of the map value. HashMap order is unspecified, so which key is handled
	 * first can vary.
	 */
	private void fillFieldsFromMap(HashMap<Object, Object> map){
		Iterator i = map.keySet().iterator();
		while(i.hasNext()){
			Object field = i.next();
			if(field instanceof EditText || field instanceof TextView){
				((TextView)field).setText(map.get(field).toString());
			} else if(field instanceof ListView) {
				refreshItems();
			}
		}
	}
	/*
	 * The following code is for check
	 */
	protected static boolean isNotEmpty(String str1, String str2)
	{
		// True only when both strings have at least one character.
		return	(	str1 != ""
				&& 	!str1.equals(null)
				&& 	str1.length() > 0
				&&  str2 != ""
				&&  !str2.equals(null)
				&& 	str2.length() > 0);
		
	}
	/**
	 * All three fields must be non-empty. A quantity that does not parse is rejected, and one that
	 * parses to a negative number is rejected with its own toast. Zero passes, and checkStock
	 * reports it.
	 */
	final boolean validateItemInput(String ProductId, String qty, String productName){
		boolean result = false;
		if(			ProductId != ""
				&& !ProductId.equals(null)
				&& ProductId.length() > 0
				&& qty != ""
				&& !qty.equals(null)
				&& qty.length() > 0
				&& productName != ""
				&&  !productName.equals("")
				&&  productName.length() > 0){
			try {
				// A quantity such as "abc" throws here and returns false with no toast; "-2" shows
				// the quantity toast and returns false.
				double value = Double.parseDouble(qty);
				if (value < 0) {
					Toast.makeText(getApplicationContext(),getString(R.string.sc_qtyinfo), 1000).show();
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
			result = true;
		} else {
			// This toast is shown only when a field is empty; the parse failures above are silent.
			Toast.makeText(getApplicationContext(), getString(R.string.bp_bparterInputError), 1000).show();
		}
		return result;
	}

	/**
	 * All five fields must be non-empty, and the quantity must parse and not be negative. No toast
	 * is shown for missing fields or a quantity that does not parse; the callers show one.
	 */
	final boolean validateComponentInput(String warehouse, String orderNo, String productName, String productQty, String productPrice) {
		boolean result = false;
        if (   warehouse != ""
			&& !warehouse.equals(null)
			&& warehouse.length() > 0
			&& orderNo != ""
			&& !orderNo.equals(null)
			&& orderNo.length() > 0
			&& productName != ""
			&& !productName.equals(null)
			&& productName.length() > 0
			&& productQty != ""
			&& !productQty.equals(null)
			&& productQty.length() > 0
			&& productPrice != ""
			&& !productPrice.equals(null)
			&& productPrice.length() > 0) {
			try {
				// Same parse rule as validateItemInput: a negative quantity toasts here, a
				// non-number just returns false.
				double value = Double.parseDouble(productQty);
				if (value < 0) {
					Toast.makeText(getApplicationContext(),getString(R.string.sc_qtyinfo), 1000).show();
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
			result = true;
		}
		return result;
	}
	/**
	 * Turns the stored rows of a template into a view-to-value map for fillFieldsFromMap and
	 * refills items. Header rows ("100021"/"100023") set the finished-good fields,
	 * finishedGoodsUnitId and warehouseId, and if several exist the last one wins. Component rows
	 * ("100022"/"100024") become list rows, and rows of any other type are skipped.
	 */
	private HashMap<Object, Object> loadTemplateItems(String templateNo){
		
		DatabaseHelper transctionDB = new DatabaseHelper(this);
		Cursor cursor = transctionDB.queryTemplate( templateNo );
		HashMap<Object,Object> values = new HashMap<Object, Object>();
		// Clearing first makes a loaded template replace the current components instead of adding
		// to them.
		items.clear();
		while(cursor.moveToNext()){
			String type = cursor.getString(cursor.getColumnIndex("nProductTransacType"));
			if(type.equals("100021") || type.equals("100023")){
			    values.put(finishedGoodsNameText, cursor.getString(cursor.getColumnIndex("sProductName")));
			    String productId = cursor.getString(cursor.getColumnIndex("nProductID"));
			    values.put(finishedGoodsIdText, productId);
			    values.put(finishedGoodsPriceEdit, cursor.getString(cursor.getColumnIndex("fPrice")));
			    values.put(unitIdText, cursor.getString(cursor.getColumnIndex("nProductUnit")));
			    finishedGoodsUnitId = cursor.getString(cursor.getColumnIndex("nProductUnit"));
			    values.put(unitText, cursor.getString(cursor.getColumnIndex("sProductUint")));
				values.put(finishedGoodsQtyEdit, cursor.getString(cursor.getColumnIndex("nProductQty")));
			    values.put(warehouseText, cursor.getString(cursor.getColumnIndex("sWarehouseName")));
			    // Long.valueOf throws NumberFormatException if the stored warehouse id is not
			    // numeric.
			    warehouseId = Long.valueOf(cursor.getString(cursor.getColumnIndex("nWarehouseID")));
			 } else if(type.equals("100022") || type.equals("100024")){
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("bizType", cursor.getString(cursor.getColumnIndex("nProductTransacType")));
				// Loaded components take the current screen's dateTime and an empty comment, not
				// any stored date or comment; no "itemNo" or "orderNo" key is set here.
				item.put("nDateTime", dateTime + "");
				item.put("sText", "");
				item.put("ProductID",cursor.getString(cursor.getColumnIndex("nProductID")));
				item.put("warehouseID", cursor.getString(cursor.getColumnIndex("nWarehouseID")));
				item.put("warehouseName", cursor.getString(cursor.getColumnIndex("sWarehouseName")));
				item.put("ProductName", cursor.getString(cursor.getColumnIndex("sProductName")));
				item.put("Barcode",cursor.getString(cursor.getColumnIndex("sBarcode")));
				item.put("ProductQty", cursor.getString(cursor.getColumnIndex("nProductQty")));
				item.put("Unit",cursor.getString(cursor.getColumnIndex("nProductUnit")));
				item.put("Price", cursor.getString(cursor.getColumnIndex("fPrice")));
				item.put("Amount", cursor.getString(cursor.getColumnIndex("totalAmout")));
				items.add(item);
			}
		}
		cursor.close();
		transctionDB.close();
		// The ListView key makes fillFieldsFromMap call refreshItems after the rows above are in
		// place.
		values.put(itemListView, items);
		return values;
	}

	/**
	 * Appends the finished good as a row tagged with bizType and item number "0", using the
	 * comment text and finishedGoodsUnitId. Amount is quantity times price as a double string,
	 * e.g. qty "2" and price "3.5" give "7.0".
	 */
	final void addItemToList(){

		String warehouse = warehouseText.getText().toString().trim();
		String orderNo = orderNoText.getText().toString().trim();
		String ProductId = finishedGoodsIdText.getText().toString().trim();
		String productName = finishedGoodsNameText.getText().toString().trim();
		String qty = finishedGoodsQtyEdit.getText().toString().trim();
		String qtyUnit = finishedGoodsUnitId == null ? "" : finishedGoodsUnitId.trim();
		String priceStr = finishedGoodsPriceEdit.getText().toString().trim();
		double price = 0;
		double amount = 0;
		try {
			price = Double.parseDouble(priceStr);
			amount = Double.parseDouble(qty);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					getString(R.string.sales_new_numberFormatError), 2000)
					.show();
			this.finish();
			return;
		}
		double ftotalTmp = amount * price;
		String fTotal = new StringBuilder(ftotalTmp + "").toString();

		String comment = commentEdit.getText().toString().trim();


		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("orderNo", orderNo);
		item.put("bizType", bizType);
		item.put("nDateTime", dateTime + "");
		item.put("sText", comment);
		item.put("itemNo", "0");
		item.put("ProductID", ProductId);
		item.put("warehouseID", warehouseId + "");
		item.put("warehouseName", warehouse);
		item.put("ProductName", productName);
		item.put("Barcode", "");
		item.put("ProductQty", qty);
		item.put("Unit", qtyUnit);
		item.put("Price", priceStr);
		item.put("Amount", fTotal);
		item.put("received", "0");

		items.add(item);
	}

	/**
	 * Parses qty before any check, so a non-numeric value throws; the callers validate first. The
	 * id must differ from the placeholder string resource and from "". Zero shows a toast and
	 * returns false, a positive amount asks hasEnoughStock for the current warehouseId, and a
	 * negative amount returns true without a query.
	 */
	final boolean checkStock(String productId, String qty){

		boolean result = false;
		double quantity = Double.parseDouble( qty );
		String invalidId = getString(R.string.s_iidValue);
		if( !productId.equals(invalidId) && productId != invalidId && !productId.equals("")){
			long ID = Long.parseLong( productId );

			if( quantity == 0 ){
				Toast.makeText(getApplicationContext(), getString(R.string.sj_input_0), 1000).show();
			}else if( quantity  > 0  ){
				ProductTransactionDb transactionDb= new ProductTransactionDb(this);
				if(transactionDb.hasEnoughStock( warehouseId, ID, quantity)){
					result = true;
				}
				transactionDb.close();
			}else result = true;
		}

		return result;
	}

	/**
	 * The confirm and cancel actions live in ExitConfirmListener and ExitCancelListener.
	 */
	final void showExitConfirmDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.sales_new_exit_all))
				.setMessage(getString(R.string.sales_new_exit_confirm))
				.setPositiveButton(getString(R.string.sales_new_ok), new ExitConfirmListener(this))
				.setNegativeButton(getString(R.string.sales_new_cancel), new ExitCancelListener(this))
				.create().show();
	}

	/**
	 * Checks run in order (no components, missing header fields, then finished-good stock only
	 * when bizType is "100023") and the first failure toasts and stops. On success it opens a
	 * translucent naming dialog whose default name ends in the current millis. The millis and the
	 * name field are handed to the OK listener, which does the saving.
	 */
	final void showTemplateNameDialog() {
		String warehouse = warehouseText.getText().toString().trim();
		String orderNo = orderNoText.getText().toString().trim();
		String productId = finishedGoodsIdText.getText().toString().trim();
		String productName = finishedGoodsNameText.getText().toString().trim();
		String qty = finishedGoodsQtyEdit.getText().toString().trim();
		String price = finishedGoodsPriceEdit.getText().toString().trim();
		if (items.isEmpty()) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.assemble_create_noComponent), 1000).show();
		} else if (!validateComponentInput(warehouse, orderNo, productName, qty, price)) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.assemble_create_noNecessaryinfo), 1000).show();
		} else if (bizType.equals("100023") && !checkStock(productId, qty)) {
			Toast.makeText(getApplicationContext(),
					new StringBuilder(String.valueOf(productName)).append(" ").append(warehouse).append(" ")
							.append(getString(R.string.sales_new_notEnoughStock)).toString(),
					1000).show();
		} else {
			// Alpha 0.8 makes the dialog slightly see-through; dimAmount 0.5 half-darkens the
			// screen behind it.
			View view = View.inflate(this, R.layout.template_name, null);
			Dialog nameDialog = new Dialog(this, R.style.dialog);
			Window window = nameDialog.getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.alpha = 0.8f;
			attributes.dimAmount = 0.5f;
			window.setAttributes(attributes);
			window.setContentView(view);
			nameDialog.show();
			EditText nameEdit = (EditText) view.findViewById(R.id.et_template_name);
			long currentTimeMillis = System.currentTimeMillis();
			nameEdit.setText("\u6a21\u677f" + currentTimeMillis);
			// The finished-good row is appended as soon as the dialog opens, before OK or cancel
			// is chosen.
			addItemToList();
			((Button) view.findViewById(R.id.bt_ok))
					.setOnClickListener(new AssembleTemplateSaveDialogListener(this, nameDialog, currentTimeMillis, nameEdit));
			((Button) view.findViewById(R.id.bt_cancle))
					.setOnClickListener(new AssembleTemplateDismissExitListener(this, nameDialog));
		}
	}

	/**
	 * Builds a component row tagged with templateBizType from the item panel and either replaces
	 * the row at editIndex or appends it. Qty "3" and price "2" give Amount "6.0". The unit comes
	 * from unitIdText, which holds the unit of the last product picked.
	 */
	final void addComponentToList() {
		String warehouse = warehouseText.getText().toString().trim();
		String orderNo = orderNoText.getText().toString().trim();
		String itemNo = itemNoEdit.getText().toString().trim();
		String componentId = componentIdText.getText().toString().trim();
		String componentName = componentNameText.getText().toString().trim();
		String qty = componentQtyEdit.getText().toString().trim();
		String qtyUnit = unitIdText.getText().toString().trim();
		String priceStr = componentPriceEdit.getText().toString().trim();
		double amount = 0;
		double price = 0;
		// An empty or non-numeric price or quantity fails here, before validateItemInput, and
		// closes the activity after the number-format toast.
		try {
			price = Double.parseDouble(priceStr);
			amount = Double.parseDouble(qty);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					getString(R.string.sales_new_numberFormatError), 2000)
					.show();
			this.finish();
			return;
		}
		String fTotal = new StringBuilder(String.valueOf(amount * price)).toString();

		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("orderNo", orderNo);
		item.put("bizType", templateBizType);
		item.put("nDateTime", dateTime + "");
		item.put("sText", "");
		item.put("itemNo", itemNo);
		item.put("ProductID", componentId);
		item.put("warehouseID", warehouseId + "");
		item.put("warehouseName", warehouse);
		item.put("ProductName", componentName);
		item.put("Barcode", "");
		item.put("ProductQty", qty);
		item.put("Unit", qtyUnit);
		item.put("Price", priceStr);
		item.put("Amount", fTotal);
		item.put("received", "0");

		if (validateItemInput(componentId, qty, componentName)) {
			// checkStock runs for both types, so a zero quantity toasts even when its result is
			// ignored below.
			boolean enoughStock = checkStock(componentId, qty);
			// With "100021" the component must have enough stock; with "100023" stock is not
			// checked for components, only for the finished good on save.
			if (bizType.equals("100021")) {
				if (enoughStock) {
					if (editIndex >= 0) {
						items.set(editIndex, item);
						editIndex = -1;
					} else {
						items.add(item);
						editIndex = -1;
						itemNoEdit.setText(itemCounter + "");
						componentIdText.setText("");
						componentNameText.setText("");
						componentQtyEdit.setText("1");
					}
					refreshItems();
				} else {
					Toast.makeText(getApplicationContext(),
							new StringBuilder(String.valueOf(warehouse)).append(" ")
									.append(getString(R.string.sales_new_notEnoughStock)).toString(),
							1000).show();
				}
			} else if (bizType.equals("100023")) {
				if (editIndex >= 0) {
					items.set(editIndex, item);
					editIndex = -1;
				} else {
					items.add(item);
					editIndex = -1;
					itemNoEdit.setText(itemCounter + "");
					componentIdText.setText("");
					componentNameText.setText("");
				}
				refreshItems();
			}
		}
	}

	/**
	 * Returns what hasProductsWithoutStock reports and closes its own connection.
	 */
	final boolean isStockCheckOn() {
		ProductTransactionDb transactionDb = new ProductTransactionDb(this);
		boolean result = transactionDb.hasProductsWithoutStock();
		transactionDb.close();
		return result;
	}

	/**
	 * Looks up the role of the static userId set in onCreate, then asks whether that role has
	 * permission.
	 */
	final boolean hasPermission() {
		long roleId = new WindowAccessDao(this).getUserRole(userId);
		DatabaseHelper helper = new DatabaseHelper(this);
		boolean result = helper.hasPermission(roleId);
		helper.close();
		return result;
	}

	/**
	 * Reads every unit name; after moveToFirst the loop walks getCount rows, so an empty cursor
	 * runs it zero times.
	 */
	final void loadUnits() {
		DatabaseHelper helper = new DatabaseHelper(this);
		ArrayList<String> units = new ArrayList<String>();
		Cursor cursor = helper.queryUnits("");
		cursor.moveToFirst();
		for (int idx = 0; idx < cursor.getCount(); idx++) {
			units.add(cursor.getString(cursor.getColumnIndex("sFieldName")));
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		new ArrayAdapter<String>(this, R.layout.spinner, units)
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Shows the item panel. The delete button appears only when an existing row is being edited
	 * (editIndex is not -1).
	 */
	final void showItemLayout() {
		helpBtn.setText(getString(R.string.ordertempsave));
		helpBtn2.setVisibility(View.VISIBLE);
		helpBtn.setVisibility(View.GONE);
		if (editIndex == -1) {
			tempDeleteBtn.setVisibility(View.GONE);
		} else {
			tempDeleteBtn.setVisibility(View.VISIBLE);
		}
		headerLayout.setVisibility(View.GONE);
		itemLayout.setVisibility(View.VISIBLE);

		helpBtn.setFocusable(true);
		helpBtn.setFocusableInTouchMode(true);
		helpBtn.requestFocus();
	}

	/**
	 * Clears only the component's name and id; quantity, price and unit keep their values.
	 */
	final void clearComponent() {
		componentNameText.setText("");
		componentIdText.setText("");
	}

	/**
	 * The items as document rows (the column keys ProductDocDao stores), all under the given order
	 * number.
	 */
	private List<HashMap<String, Object>> toDocRows(String orderNo) {
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> item : items) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("sOrderNo", orderNo);
			row.put("nProductTransacType", item.get("bizType"));
			// Partner 0, discount "100" and received "0" are fixed for every row.
			row.put("nBPartnerID", "0");
			row.put("fDiscount", "100");
			row.put("nDateTime", item.get("nDateTime"));
			row.put("sText", item.get("sText"));
			row.put("sItemNo", item.get("itemNo"));
			row.put("nProductID", item.get("ProductID"));
			// Every row takes the warehouse selected now, even rows loaded from a template with
			// another warehouse.
			row.put("nWarehouseID", String.valueOf(warehouseId));
			row.put("sProductName", item.get("ProductName"));
			row.put("nProductQty", item.get("ProductQty"));
			row.put("nProductUnit", item.get("Unit"));
			row.put("fPrice", item.get("Price"));
			row.put("fAmount", item.get("Amount"));
			row.put("fReceived", "0");
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Runs the same checks and dialog as showTemplateNameDialog, but also saves the whole document
	 * at once and gives the dialog buttons the history listeners.
	 */
	final void saveOrderAndShowTemplateDialog() {
		String warehouse = warehouseText.getText().toString().trim();
		String orderNo = orderNoText.getText().toString().trim();
		String productId = finishedGoodsIdText.getText().toString().trim();
		String productName = finishedGoodsNameText.getText().toString().trim();
		String qty = finishedGoodsQtyEdit.getText().toString().trim();
		String price = finishedGoodsPriceEdit.getText().toString().trim();
		if (items.isEmpty()) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.assemble_create_noComponent), 1000).show();
		} else if (!validateComponentInput(warehouse, orderNo, productName, qty, price)) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.assemble_create_noNecessaryinfo), 1000).show();
		} else if (bizType.equals("100023") && !checkStock(productId, qty)) {
			Toast.makeText(getApplicationContext(),
					new StringBuilder(String.valueOf(productName)).append(" ").append(warehouse).append(" ")
							.append(getString(R.string.sales_new_notEnoughStock)).toString(),
					1000).show();
		} else {
			View view = View.inflate(this, R.layout.template_name, null);
			Dialog nameDialog = new Dialog(this, R.style.dialog);
			Window window = nameDialog.getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.alpha = 0.8f;
			attributes.dimAmount = 0.5f;
			window.setAttributes(attributes);
			window.setContentView(view);
			nameDialog.show();
			EditText nameEdit = (EditText) view.findViewById(R.id.et_template_name);
			long currentTimeMillis = System.currentTimeMillis();
			nameEdit.setText("\u6a21\u677f" + currentTimeMillis);
			// The order is written, and the stored sequence is advanced, as soon as
			// the dialog opens, before any template name is confirmed.
			addItemToList();
			// addItemToList finishes the activity on a bad number; returning here stops the save
			// from writing a half-built order.
			if (isFinishing()) return;
			ProductDocDao orderDb = new ProductDocDao(this);
			orderDb.saveAll(toDocRows(orderNo));
			orderDb.release();
			// Advancing the sequence after the write means the next screen proposes the next
			// number.
			OrderNoSettings.setSequence(this, bizType, orderSeq + 1);
			Toast.makeText(getApplicationContext(),
					new StringBuilder(String.valueOf(getString(R.string.sales_new_orderCreatedSuccess1)))
							.append(orderNo)
							.append(getString(R.string.sales_new_orderCreatedSuccess2))
							.toString(), 1000).show();
			((Button) view.findViewById(R.id.bt_ok))
					.setOnClickListener(new AssembleTemplateSaveHistoryListener(this, nameDialog, currentTimeMillis, nameEdit));
			((Button) view.findViewById(R.id.bt_cancle))
					.setOnClickListener(new AssembleTemplateHistoryDialogListener(this, nameDialog));
		}
	}

	/**
	 * Opens and closes its own ProductTransactionDb just for this lookup.
	 */
	public final boolean orderNoExists(String orderNo) {
		ProductTransactionDb transactionDB = new ProductTransactionDb(this);
		boolean result = transactionDB.hasOrderNo(orderNo);
		transactionDB.close();
		return result;
	}
	/**
	 * Dispatches each picker's result by request code. Cancelled or other result codes leave the
	 * screen unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == FINISHED_GOODS_REQUEST){
			switch (resultCode) {
			 	case RESULT_OK:
			 		selectedProductId = intent.getExtras().getLong("_id");
                    String productBarcode ="";
                    String productName ="";
				    String productPrice = "";
			 		ProductTransactionDb transactionDb = new ProductTransactionDb(this);
			 		Cursor cs = transactionDb.getProductCursorById(selectedProductId+"");
			 		// If the product id matches no row, the finished-good fields keep their
			 		// earlier values.
			 		if(cs.moveToFirst()){
			 			productBarcode = cs.getString(cs.getColumnIndex("sBarcode"));
			 			productName = cs.getString(cs.getColumnIndex("sProductName"));
			 			productPrice = cs.getString(cs.getColumnIndex("fStockPrice"));
            
			 			finishedGoodsNameText.setText(productName);
			 			finishedGoodsIdText.setText(selectedProductId + "");
			 			// loadProductInfo fills the shared unit fields, and the next line copies
			 			// the unit into finishedGoodsUnitId before a component pick can overwrite
			 			// it.
			 			loadProductInfo( selectedProductId );
			 			finishedGoodsUnitId = unitIdText.getText().toString().trim();
			 			finishedGoodsPriceEdit.setText(productPrice);
			 		}
			 		cs.close();
			 		transactionDb.close();
			 		break;
			 	case RESULT_CANCELED:
			 		break;
			 	default:
			 		break;
		  }
		}else if(requestCode == WAREHOUSE_REQUEST){
		   switch (resultCode) {
		   	case RESULT_OK:
		   		// warehouseId takes the result even when no warehouse row matches, in which case
		   		// the shown name stays as it was.
		   		warehouseId = intent.getExtras().getLong("warehouseID");
		   		ProductTransactionDb transactionDb = new ProductTransactionDb(this);
		   		Cursor cs = transactionDb.getWarehouseCursor(warehouseId);
		   		String warehouse ="";
		   		if(cs.getCount()> 0 ){
                    cs.moveToFirst();
                    warehouse = cs.getString(cs.getColumnIndex("sName"));
                    warehouseText.setText(warehouse); 
		   		}
		   		cs.close();
		   		transactionDb.close();
		   		break;
		   	case RESULT_CANCELED:
			 		break;
			 	default:
			 		break;
			 }
		}else if(requestCode == COMPONENT_REQUEST){
			switch (resultCode) {
			case RESULT_OK:
				 selectedComponentId = intent.getExtras().getLong("_id");
                 String productName ="";
                 String productPrice ="";
				 ProductTransactionDb transactionDb = new ProductTransactionDb(this);
				 Cursor cs = transactionDb.getProductCursorById(selectedComponentId+"");
				 if(cs.moveToFirst()){
					 productName = cs.getString(cs.getColumnIndex("sProductName"));
					 productPrice = cs.getString(cs.getColumnIndex("fStockPrice"));
	            
					 componentNameText.setText(productName);
					 componentIdText.setText(selectedComponentId + "");
					 // Overwrites the shared unit fields with the component's unit;
					 // finishedGoodsUnitId is not touched.
					 loadProductInfo( selectedComponentId );
					 componentPriceEdit.setText(productPrice);
				 }
				 cs.close();
				 transactionDb.close();
				 break;
		 	case RESULT_CANCELED:
		 		break;
		 	default:
		 		break;
			}
		}else if(requestCode == ORDER_NO_REQUEST){
			switch (resultCode) {
			case Activity.RESULT_OK:
				orderNo = intent.getExtras().getString("sOrderNo");
				orderNoText.setText(orderNo);
				// An order number already in use is only warned about; the screen keeps it.
				if(orderNoExists(orderNo)){
					Toast.makeText(getApplicationContext(),getString(R.string.sales_new_orderExisting),
							1000).show();
				}
				break;
			}
		}else if(requestCode== TEMPLATE_RESULT){
			   switch (resultCode) {
			   case RESULT_OK:
				   String templateNo = intent.getStringExtra("templateNo");
				   Log.e("the click template is", templateNo);
				   // Replaces the components and finished-good fields with the chosen template's
				   // rows.
				   fillFieldsFromMap(loadTemplateItems(templateNo));
				   break;
			   
			   }
			
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "assemble");
		// requestFeature must come before setContentView and setFeatureInt after it, or Android
		// will not apply the custom title bar.
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.assemble_template);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		TextView header = (TextView) findViewById(R.id.ui_titlebar_txt);
		header.setText(R.string.mainmenu_sales);

		backBtn = (Button) findViewById(R.id.ui_titlebar_back_btn);
		helpBtn = (Button) findViewById(R.id.ui_titlebar_help_btn);
		helpBtn2 = (Button) findViewById(R.id.ui_titlebar_help_btn2);
		headerLayout = (LinearLayout) findViewById(R.id.assemble_create_HeaderLayout);
		itemLayout = (LinearLayout) findViewById(R.id.assemble_create_itemLayout);
		historyText = (TextView) findViewById(R.id.assemble_create_historyTxw);
		dateLayout = (LinearLayout) findViewById(R.id.assemble_create_dateLayout);
		// The date and order-number rows are hidden, so their click listeners below cannot fire
		// from this layout as shown.
		dateLayout.setVisibility(View.GONE);
		dateText = (TextView) findViewById(R.id.assemble_create_dateTxw);
		orderNoLayout = (LinearLayout) findViewById(R.id.assemble_create_orderNoLayout);
		orderNoLayout.setVisibility(View.GONE);
		orderNoLabel = (TextView)findViewById(R.id.assemble_create_OrderNoLabelID);
		orderNoText = (TextView) findViewById(R.id.assemble_create_orderNoTxw);
		
		warehouseLayout = (LinearLayout) findViewById(R.id.assemble_create_warehouseLayout);
		warehouseText = (TextView) findViewById(R.id.assemble_create_warehouseTxw);
		finishedGoodsLayout = (LinearLayout) findViewById(R.id.assemble_create_finishedgoodsLayout);
		finishedGoodsLabel = (TextView) findViewById(R.id.assemble_create_finishedGoodsLabel);
		finishedGoodsNameText = (TextView) findViewById(R.id.assemble_create_finishedGoodsTxw);	
		finishedGoodsIdText = (TextView) findViewById(R.id.assemble_create_finishgoodsIDTxw);
		finishedGoodsQtyEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.assemble_create_finishedgoodsQtyEdt);
		finishedGoodsPriceEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.assemble_create_FG_netPriceEdt);
		commentEdit = (EditText) findViewById(R.id.assemble_create_commentEdt);

		addItemLayout = (LinearLayout)findViewById(R.id.assemble_create_AddItemLayout);
		itemImage = (ImageView)findViewById(R.id.assemble_create_ItemImage);
		itemText = (TextView)findViewById(R.id.assemble_create_ItemTxw);
		listLayout = (LinearLayout) findViewById(R.id.assemble_create_lv_layout);
		itemListView = (ListView) findViewById(R.id.assemble_create_lv);
		itemListView.setClickable(true);
		itemNoEdit = (EditText) findViewById(R.id.assemble_create_itemNoEdt);
		componentIdText = (TextView) findViewById(R.id.assemble_create_componentIDTxw);
		componentLayout = (LinearLayout) findViewById(R.id.assemble_create_componentLayout);
		componentLabel = (TextView)findViewById(R.id.assemble_create_componentLabel);
		componentNameText = (TextView) findViewById(R.id.assemble_create_componentTxw);
		componentQtyEdit = (com.ixsalia.ui.edittext.EditText) findViewById(R.id.assemble_create_componentQtyEdt);        
		unitIdText = (TextView) findViewById(R.id.assemble_create_unitID);
        unitText = (TextView) findViewById(R.id.assemble_create_unitTxw);
        componentPriceEdit = (com.ixsalia.ui.edittext.EditText)findViewById(R.id.assemble_create_component_netPriceEdt);			
		componentAmountEdit = (com.ixsalia.ui.edittext.EditText)findViewById(R.id.assemble_create_component_AmountEdt);		
		tempDeleteBtn	= (Button) findViewById(R.id.assemble_create_tempDeleteBtn);
		
		saveBtn = (Button) findViewById(R.id.assemble_template_save_Btn);
		saveBtn.setVisibility(View.GONE);
		templateChooseLayout = (LinearLayout) findViewById(R.id.ll_assemble_template_choose);
	
		//define OnClickListener
		backBtn.setOnClickListener(backListener);
		helpBtn.setOnClickListener(helpListener); 
		helpBtn2.setOnClickListener(help2Listener);
        historyText.setOnClickListener(historyListener);
		dateLayout.setOnClickListener(dateClickListener);
		orderNoLayout.setOnClickListener(orderNoListener);
		warehouseLayout.setOnClickListener(warehouseListener);
		finishedGoodsLayout.setOnClickListener(finishedGoodsListener);
		itemImage.setOnClickListener(addItemListener);
		addItemLayout.setOnClickListener(addItemListener);
		componentLayout.setOnClickListener(componentListener);
		itemListView.setOnItemClickListener(itemClickListener);
		componentQtyEdit.addTextChangedListener(qtyWatcher);
		componentPriceEdit.addTextChangedListener(priceWatcher);
		tempDeleteBtn.setOnClickListener(deleteListener);
		
		saveBtn.setOnClickListener(refreshListener);
		templateChooseLayout.setOnClickListener(templateListener);
		

		//getting the shopId and userId and windowId
		SharedPreferences mainPreference = getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		// Long.parseLong throws if a stored id is not numeric; "1" is used when the key is
		// missing.
		shopId = Long.parseLong(mainPreference.getString("shop_id",
				"1"));
		userId = Long.parseLong(mainPreference.getString("user_id",
				"1"));
		userPhone = mainPreference.getString("user_phone", "");
		windowId = mainPreference.getString("sWindowID", "1");
		// Window id "1235" selects the "100021"/"100022" pair; any other id selects
		// "100023"/"100024".
		if(windowId.equals("1235")){
			bizType = "100021";
			templateBizType = "100022";
		} else{
			bizType = "100023";
			templateBizType = "100024";
		}

		TextView titleView = (TextView) findViewById(R.id.ui_titlebar_txt);
		
		// This replaces the title set a few lines earlier.
		titleView.setText(R.string.order_type_assemble);
		{
			ProductTransactionDb transactionDb = new ProductTransactionDb(this);
			// Takes the first warehouse of type 1 as the default; if there is none, warehouseId
			// stays 0 and the warehouse text is left as it is.
			Cursor cs = transactionDb.getWarehouseCursorByType(1L);
			if( cs.moveToFirst() ){
				String warehouse= cs.getString(cs.getColumnIndex("sName"));
				warehouseId = cs.getLong(cs.getColumnIndex("_id"));
				warehouseText.setText(warehouse);
			}
			cs.close();
			transactionDb.close();

		}
		//initialize the values of fields
		dateTime = System.currentTimeMillis();
		calendar = Calendar.getInstance();
		// Calendar months start at 0, hence the + 1, so March shows as 3.
		dateText.setText(calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH));
		
		itemCounter = 0;
		items = new ArrayList<HashMap<String, Object>>();

		itemNoEdit.setText("10");
		componentQtyEdit.setText("1");
		
		// The first refresh shows the header panel and hides the empty list.
		refreshItems();
		
		//generate the order No.
		boolean orderNoFlag = false;
		if (orderNoFlag == false) {
			// Sequence numbering takes precedence; the fallback below builds
			// prefix-phone-timestamp with a 14-digit local time down to the second.
			if (OrderNoSettings.isSequenceEnabled(this, bizType)) {
				orderNo = OrderNoSettings.getOrderNo(this, bizType);
				orderNoText.setText(orderNo);
				orderSeq = OrderNoSettings.getSequence(this, bizType);
				orderNoFlag = true;
			}
		}
		if (orderNoFlag == false) {
			String prefix = OrderNoSettings.getOrderNoPrefix(this, bizType);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = new Date();
			String dateString = dateFormat.format(date);
			orderNo = new StringBuilder(String.valueOf(prefix)).append("-").append(userPhone)
					.append("-").append(dateString).toString();
			orderNoText.setText(orderNo);
		}
		// A clash is only warned about, as when a number is picked.
		if(orderNoExists(orderNo)){
			Toast.makeText(getApplicationContext(),getString(R.string.sales_new_orderExisting),
					1000).show();
		}
		helpBtn.setFocusable(true);  
		helpBtn.setFocusableInTouchMode(true);  
		helpBtn.requestFocus();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
	
		switch(id){
		case 1:
			// Id 1 is the only dialog built here; any other id returns null.
			dialog = new DatePickerDialog(this, this.dateSetListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
            );
			((DatePickerDialog)dialog).setTitle(getString(R.string.r_pls_time));
			break;
		}
		return dialog;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{  
		// Only the first back press (repeat count 0) is handled, and it is routed through the
		// title back button's listener. Every key returns false.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			helpBtn.setFocusable(true);  
			helpBtn.setFocusableInTouchMode(true);  
			helpBtn.requestFocus();
            backBtn.performClick();
		}
		return false;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume to open and close the analytics session for this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
