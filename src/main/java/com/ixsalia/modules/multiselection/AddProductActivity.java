/*
 * Screen for entering one product at a time and collecting every successfully created item for the
 * caller. onCreate reads the type and warehouse ids from the launching intent, lets the subclass
 * supply its product handler and data, builds labels and error texts, and then wires up the form.
 * Each submit runs validateInput, whose numeric result code showResult turns into a toast and a
 * focus move; successful items accumulate in addedProducts. finish hands that list back through
 * AppPreferences under "addList" with RESULT_OK, or returns RESULT_CANCELED when nothing was
 * added. The type and unit pickers are started for a result, and their choices are read back from
 * AppPreferences in onActivityResult.
 */
package com.ixsalia.modules.multiselection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.producttype.AllTypeList;
import com.ixsalia.producttype.name.ProductType;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.unit.UnitList;
import com.ixsalia.unit.data.CustomField;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AddProductActivity extends MainRootActivity {

	private static final String TAG;

	static {
		TAG = AddProductActivity.class.getSimpleName();
	}

	/**
	 * Type id exactly as passed in the "typeID" extra; a value of "0" is kept here while
	 * selectedTypeId gets a fixed replacement.
	 */
	protected String typeId;

	protected String warehouseId;

	protected String titleString = "";

	protected String backString = "";

	protected String submitString = "";

	protected String typeLabelString = "";

	protected String nameLabelString = "";

	protected String stockLabelString = "";

	/**
	 * validateInput only goes past the name and stock checks when this is non-empty, and onCreate
	 * formats its value into typeError right after initData runs.
	 */
	public String typeName = "";

	/**
	 * Formatted into warehouseError, and shown as the quantity label text in onCreate.
	 */
	public String warehouseName = "";

	protected String continueString = "";

	protected String hintString = "";

	protected String salePriceLabelString = "";

	protected String purchasePriceLabelString = "";

	protected String successMessage = "";

	protected String failMessage = "";

	protected String errorMessage = "";

	protected String errorBase = "";

	protected String nameError = "";

	protected String typeError = "";

	protected String warehouseError = "";

	protected String stockError = "";

	protected String notEnoughError = "";

	protected Button backButton;

	protected Button helpButton;

	protected TextView titleText;

	protected RelativeLayout mainContainer;

	protected TextView nameLabel;

	protected EditText nameEdit;

	protected ViewGroup typeLayout;

	protected TextView typeLabel;

	protected TextView typeText;

	protected TextView stockLabel;

	protected com.ixsalia.ui.edittext.EditText stockEdit;

	protected TextView salePriceLabel;

	protected com.ixsalia.ui.edittext.EditText salePriceEdit;

	protected TextView purchasePriceLabel;

	protected com.ixsalia.ui.edittext.EditText purchasePriceEdit;

	protected TextView qtyLabel;

	protected com.ixsalia.ui.edittext.EditText qtyEdit;

	protected Button continueButton;

	protected Button unitButton;

	protected MultiSelectionHandler productsHandler;

	protected android.view.View.OnFocusChangeListener focusListener;

	/**
	 * Type id handed to the handler and to the type picker; it must parse as a long, since
	 * getTypeName and openTypeList call Long.parseLong on it.
	 */
	protected String selectedTypeId;

	/**
	 * When true, validateInput rejects a quantity larger than the entered stock.
	 */
	public boolean checkStockLimit = false;

	/**
	 * Result codes of validateInput. showResult switches on the same numbers as literals, so
	 * changing a value here means changing the matching case there too.
	 */
	protected final int STATE_FAILED;

	protected final int STATE_SUCCESS;

	protected final int STATE_NAME_EMPTY;

	protected final int STATE_UNKNOWN;

	protected final int STATE_QTY_EMPTY;

	protected final int STATE_UNUSED_5;

	protected final int STATE_STOCK_EMPTY;

	protected final int STATE_OVER_STOCK;

	protected final int STATE_UNUSED_8;

	protected final int STATE_UNUSED_9;

	/**
	 * Items created so far on this screen. It is null until onCreate replaces it with an empty
	 * list, so finish depends on onCreate having run.
	 */
	protected java.util.ArrayList<HashMap<String, Object>> addedProducts;

	/**
	 * Text of the last toast. On a failed create, validateInput stores the handler's error here,
	 * and showResult leaves it untouched for code 0.
	 */
	protected String message;

	/**
	 * Unit id passed to createItem and to the unit picker; it is replaced with the picked id in
	 * onActivityResult and must parse as a long.
	 */
	protected String unitId;

	public AddProductActivity() {
		STATE_FAILED = 0;
		STATE_SUCCESS = 1;
		STATE_NAME_EMPTY = 2;
		STATE_UNKNOWN = 3;
		STATE_QTY_EMPTY = 4;
		STATE_UNUSED_5 = 5;
		STATE_STOCK_EMPTY = 6;
		STATE_OVER_STOCK = 7;
		STATE_UNUSED_8 = 8;
		STATE_UNUSED_9 = 9;
		addedProducts = null;
		message = "";
		unitId = "400001";
		focusListener = new AddProductPriceFocusListener(this);
	}

	// Shows the message for a result code and moves focus to the field to correct
	private void showResult(int result) {
		// Code 0 falls to the default branch and keeps the message set by validateInput, so a
		// failed create shows the handler's own error. Code 4 (quantity empty) reuses
		// warehouseError, whose text names the same warehouse shown as the quantity label.
		switch (result) {
		case 1:
			message = successMessage;
			break;

		case 2:
			message = nameError;
			break;

		case 3:
			message = typeError;
			break;

		case 4:
			message = warehouseError;
			break;

		case 5:
			message = errorMessage;
			break;

		case 6:
			message = stockError;
			break;

		case 7:
			message = notEnoughError;
			break;

		case 8:
			message = typeError;
			break;

		default:
			break;
		}

		Toast t = Toast.makeText(this,
				message, Toast.LENGTH_SHORT);
		t.show();
		// A success resets the form to its starting values so the next product can be typed. Code
		// 7 shows its toast without moving focus.
		switch (result) {
		case 1:
			nameEdit.setText("");
			salePriceEdit.setText("0");
			purchasePriceEdit.setText("0");
			qtyEdit.setText("1");
			stockEdit.setText("0");
			nameEdit.requestFocus();
			break;

		case 2:
			nameEdit.requestFocus();
			break;

		case 3:
			hideKeyboard();
			salePriceEdit.requestFocus();
			break;

		case 4:
			hideKeyboard();
			qtyEdit.requestFocus();
			break;

		case 6:
			hideKeyboard();
			stockEdit.requestFocus();
			break;

		case 8:
			hideKeyboard();
			purchasePriceEdit.requestFocus();
			break;

		case 9:
			hideKeyboard();
			qtyEdit.requestFocus();
			break;

		default:
			break;
		}

	}

	/**
	 * Opens the product type table just for this lookup and closes it before returning the name
	 * for selectedTypeId.
	 */
	private String getTypeName() {
		ProductType typeTable = new ProductType(this);
		String name = typeTable.getFieldNameById(Long.parseLong(selectedTypeId));
		typeTable.close();
		return name;
	}

	/**
	 * Checks the fields in a fixed order and returns the first failing code, or else tries to
	 * create the item. An empty name returns STATE_NAME_EMPTY before anything else is examined. An
	 * empty typeName or an empty sale price leaves the result at STATE_UNKNOWN. Name "Tea", stock
	 * "0", qty "1" and both prices "0" give STATE_SUCCESS when createItem returns a map.
	 */
	private int validateInput() {
		int result = STATE_UNKNOWN;
		String name = nameEdit.getText().toString();
		String price = salePriceEdit.getText().toString();
		String purchasePrice = purchasePriceEdit.getText().toString();
		String qty = qtyEdit.getText().toString();
		String stock = stockEdit.getText().toString();

		if(name.equals(""))
		{
			result = STATE_NAME_EMPTY;
		}
		else if(stock.equals(""))
		{
			result = STATE_STOCK_EMPTY;
		}
		else if(!typeName.equals(""))
		{

			if(qty.equals(""))
			{
				result = STATE_QTY_EMPTY;
			}
			else if(price.equals(""))
			{
			}
			else
			{
				if(purchasePrice.equals(""))
				{
					result = STATE_UNUSED_8;
				}
				else
				{
					boolean flow = true;
					// Stock and quantity are parsed only when checkStockLimit is set. For example,
					// stock "5" with qty "7" gives 7 > 5, so the result is STATE_OVER_STOCK and no
					// item is created; equal values pass.
					if(checkStockLimit){
						float stockValue = Float.parseFloat(stock);
						float qtyValue = Float.parseFloat(qty);
						if(qtyValue > stockValue){
							result = STATE_OVER_STOCK;
							flow = false;
						}
					}
					if(flow)
					{
						// A null return means the handler could not build the item; its lastError
						// becomes the toast text for STATE_FAILED.
						HashMap<String, Object> product = productsHandler.createItem(this, name,
								selectedTypeId, warehouseId, price, purchasePrice,
								qty, stock, unitId);
						boolean success = product != null;
						if (!success) {
							message = productsHandler.lastError;
						}
						if(success)
						{
							addedProducts.add(product);
							result = STATE_SUCCESS;
						}
						else
						{
							result = STATE_FAILED;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Called in onCreate after the intent ids and addedProducts are set and before any label or
	 * error text is built, so values it assigns to typeName and warehouseName end up in those
	 * texts.
	 */
	protected abstract void initData();

	/**
	 * Called first in onCreate; the returned handler builds every item in validateInput.
	 */
	protected abstract MultiSelectionHandler createProductAdder();

	@Override
	public void finish() {
		// Passes the items through AppPreferences rather than the result Intent, so the caller
		// only sees RESULT_OK or RESULT_CANCELED.
		if (addedProducts.size() != 0) {
			AppPreferences store = new AppPreferences(this);
			store.saveObject("addList", addedProducts);
			store.clearCachedPrefs();
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
		overridePendingTransition(com.ixsalia.milestone.R.anim.fading_in, com.ixsalia.milestone.R.anim.activity_top_down);
	}

	/**
	 * Request code 2 is matched in onActivityResult, which then reads the chosen type id from
	 * AppPreferences.
	 */
	protected final void openTypeList()
	{
		Intent intent = new Intent();
		intent.setClass(this, AllTypeList.class);
		intent.putExtra("selected_id", Long.parseLong(selectedTypeId));
		startActivityForResult(intent, 2);
	}

	/**
	 * Marks the unit list's window status as shown before opening it with request code 1; the
	 * picked unit is read back from AppPreferences in onActivityResult.
	 */
	protected final void openUnitList()
	{
		Intent intent = new Intent();
		AppPreferences pref = new AppPreferences(this);
		pref.markWindowStatusShown(UnitList.unitType);
		pref.clearCachedPrefs();
		intent.setClass(this, UnitList.class);
		intent.putExtra("selected_id", Long.parseLong(unitId));
		startActivityForResult(intent, 1);
	}

	/**
	 * Uses the window token of the currently focused view, so it expects some view to have focus
	 * when called.
	 */
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Finishes only on success, handing back every item added so far.
	 */
	protected final void submit()
	{
		int result = validateInput();
		showResult(result);
		if (result == STATE_SUCCESS) {
			finish();
		}
	}

	/**
	 * Keeps the screen open; on success, showResult has already cleared the form for the next
	 * product.
	 */
	protected final void saveAndContinue()
	{
		int result = validateInput();
		showResult(result);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			// The picker's Intent data is not read; the chosen id comes from AppPreferences, and
			// the displayed name is looked up from that id.
			if (resultCode == Activity.RESULT_OK) {
				AppPreferences store = new AppPreferences(this);
				selectedTypeId = String.valueOf(store.getProductTypeId());
				store.clearCachedPrefs();
				String typeName = getTypeName();
				typeText.setText(typeName);
			}
			break;

		case 1:
			if (resultCode == Activity.RESULT_OK) {
				AppPreferences store = new AppPreferences(this);
				long productId = store.getUnitId();
				store.clearCachedPrefs();
				unitId = (new StringBuilder(String.valueOf(productId)))
						.toString();

				// Looks up the unit's display name by id for the unit button, then closes the
				// table.
				CustomField unitTable = new CustomField(this);
				String unitName = unitTable
						.getFieldName((new StringBuilder(String
								.valueOf(productId))).toString());
				unitTable.close();
				unitButton.setText(unitName);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView, and its layout set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(com.ixsalia.milestone.R.layout.multiselection_201405_activity_add_product);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.ixsalia.milestone.R.layout.ui_titlebar);
		productsHandler = createProductAdder();
		Intent intent = getIntent();
		typeId = intent.getExtras().getString("typeID");

		// A type id of "0" is swapped for a fixed id, which getTypeName below then looks up.
		if ( typeId.equals("0"))
		{
			selectedTypeId = "500000";
		}
		else
		{
			selectedTypeId = typeId;
		}

		warehouseId = intent.getExtras().getString("warehouseID");

		Log.i(TAG, (new StringBuilder(String.valueOf(typeId))).append(" ").append(warehouseId).toString());
		// Created before initData runs and before any submit can add to it.
		addedProducts = new ArrayList<HashMap<String, Object>>();
		initData();
		Resources r = getResources();
		titleString = r.getString(com.ixsalia.milestone.R.string.add_product_title);
		backString = r.getString(com.ixsalia.milestone.R.string.add_product_back);
		submitString = r.getString(com.ixsalia.milestone.R.string.add_product_submit);
		typeLabelString = r.getString(com.ixsalia.milestone.R.string.add_product_type);
		nameLabelString = r.getString(com.ixsalia.milestone.R.string.add_product_name);
		stockLabelString = r.getString(com.ixsalia.milestone.R.string.add_product_stock_quantity);
		continueString = r.getString(com.ixsalia.milestone.R.string.add_product_continue_button);
		successMessage = r.getString(com.ixsalia.milestone.R.string.add_product_success);
		failMessage = r.getString(com.ixsalia.milestone.R.string.add_product_fail);
		errorMessage = r.getString(com.ixsalia.milestone.R.string.add_product_error);
		errorBase = r.getString(com.ixsalia.milestone.R.string.add_product_error_base);
		// errorBase is a format string; each error text fills it with the label of the field
		// concerned.
		nameError = String.format(errorBase, nameLabelString);
		typeError = String.format(errorBase, typeName);
		warehouseError = String.format(errorBase, warehouseName);
		stockError = String.format(errorBase, stockLabelString);
		notEnoughError = getString(com.ixsalia.milestone.R.string.add_product_error_not_enough);
		salePriceLabelString = getString(com.ixsalia.milestone.R.string.add_product_sale_price_label);
		purchasePriceLabelString = getString(com.ixsalia.milestone.R.string.add_product_purchase_price_label);
		backButton = (Button)findViewById(com.ixsalia.milestone.R.id.ui_titlebar_back_btn);
		helpButton = (Button)findViewById(com.ixsalia.milestone.R.id.ui_titlebar_help_btn);
		titleText = (TextView)findViewById(com.ixsalia.milestone.R.id.ui_titlebar_txt);
		mainContainer = (RelativeLayout)findViewById(com.ixsalia.milestone.R.id.main_container);
		nameLabel = (TextView)findViewById(com.ixsalia.milestone.R.id.tv_name);
		nameEdit = (EditText)findViewById(com.ixsalia.milestone.R.id.et_name);
		typeLayout = (ViewGroup)findViewById(com.ixsalia.milestone.R.id.layout_type);
		typeLabel = (TextView)findViewById(com.ixsalia.milestone.R.id.tv_type_label);
		typeText = (TextView)findViewById(com.ixsalia.milestone.R.id.tv_type);
		stockLabel = (TextView)findViewById(com.ixsalia.milestone.R.id.tv_stock_quantity);
		stockEdit = (com.ixsalia.ui.edittext.EditText)findViewById(com.ixsalia.milestone.R.id.et_stock_quantity);
		salePriceLabel = (TextView)findViewById(com.ixsalia.milestone.R.id.tv_sale_price_label);
		salePriceEdit = (com.ixsalia.ui.edittext.EditText)findViewById(com.ixsalia.milestone.R.id.et_sale_price);
		purchasePriceLabel = (TextView)findViewById(com.ixsalia.milestone.R.id.tv_purchase_price_label);
		purchasePriceEdit = (com.ixsalia.ui.edittext.EditText)findViewById(com.ixsalia.milestone.R.id.et_purchase_price);
		qtyLabel = (TextView)findViewById(com.ixsalia.milestone.R.id.tv_qty_label);
		qtyEdit = (com.ixsalia.ui.edittext.EditText)findViewById(com.ixsalia.milestone.R.id.et_qty);
		continueButton = (Button)findViewById(com.ixsalia.milestone.R.id.btn_continue);
		unitButton = (Button)findViewById(com.ixsalia.milestone.R.id.btn_unit);
		titleText.setText(titleString);
		backButton.setText(backString);
		helpButton.setText(submitString);
		nameLabel.setText(nameLabelString);
		CommonUtil.appendRequiredMark(nameLabel);
		// Starting values of the form, the same ones showResult restores after a success.
		stockEdit.setText("0");
		qtyEdit.setText("1");
		purchasePriceEdit.setText("0");
		salePriceEdit.setText("0");
		typeLabel.setText(typeLabelString);
		String typeName = getTypeName();

		typeText.setText(typeName);
		stockLabel.setText(stockLabelString);
		CommonUtil.appendRequiredMark(stockLabel);
		salePriceLabel.setText(salePriceLabelString);
		CommonUtil.appendRequiredMark(salePriceLabel);
		purchasePriceLabel.setText(purchasePriceLabelString);
		CommonUtil.appendRequiredMark(purchasePriceLabel);
		qtyLabel.setText(warehouseName);
		CommonUtil.appendRequiredMark(qtyLabel);
		continueButton.setText(continueString);

		setTitleBarViews(backButton, com.ixsalia.milestone.R.drawable.ixsalia_201404_return_arrow, helpButton, com.ixsalia.milestone.R.drawable.ixsalia_201404_check2);
		backButton.setOnClickListener(new AddProductCloseClickListener(this));
		helpButton.setOnClickListener(new AddProductHelpClickListener(this));
		continueButton.setOnClickListener(new AddProductContinueClickListener(this));
		typeLayout.setOnClickListener(new TypeLayoutClickListener(this));
		unitButton.setOnClickListener(new UnitClickListener(this));
		// Only the three number fields share focusListener; the name and stock fields get none.
		salePriceEdit.setOnFocusChangeListener(focusListener);
		purchasePriceEdit.setOnFocusChangeListener(focusListener);
		qtyEdit.setOnFocusChangeListener(focusListener);
		// Walks the whole layout from the main container, so touches outside text fields reach the
		// hide-keyboard listener.
		setupUI(mainContainer);
	}

	/**
	 * Recurses through every child view; each view that is not an EditText gets a listener built
	 * with this activity, and EditTexts are skipped.
	 */
	public void setupUI(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new HideKeyboardTouchListener(this));
		}
		if (view instanceof ViewGroup) {
			int childCount = ((ViewGroup) view).getChildCount();
			for (int index = 0; index < childCount; index++) {
				View childView = ((ViewGroup) view).getChildAt(index);
				setupUI(childView);
			}
		}
	}

}
