/*
 * Adds a new product or edits an existing one in the local database, through one screen whose mode
 * is chosen by the "_id" extra of the launching Intent. onCreate checks window access, binds the
 * views and listeners, and then does one of two things: for a new product it fills in defaults and
 * a stock status spinner, and for an existing one it loads the product row into the fields.
 * Choices made in other screens come back through onActivityResult, which updates the barcode,
 * product type or unit on screen and the matching static id. submitNewProduct and
 * submitProductUpdate read the fields back, turn display names into ids through DatabaseHelper,
 * write the row and close the screen.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Context;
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

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.unit.UnitList;
import com.ixsalia.unit.data.CustomField;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;

/**
 * Activity behind the product form. Most state lives in view text, so the submit methods read
 * values back from the widgets instead of from fields.
 */
@Deprecated
public class productOperationActivity extends Activity
  {
    /**
     * Filled only in new-product mode. submitNewProduct takes the stock status from this spinner's
     * selected item, so the adapter must be set before submitting.
     */
    Spinner stockStatusSpinner;
    private Spinner productTypeSpinner;
    private TextView titleText;
    private TextView unitText;
    private TextView deleteHintText;
    private Button backButton;
    private Button helpButton;
    private Button deleteButton;
    private Button scanButton;
    private Button selectUnitButton;
    /**
     * These labels show display names. The submit paths turn those names back into ids with
     * getTransacTypeId, so the text must match a stored name exactly.
     */
    TextView stockStatusText;
    TextView productTypeText;
    private LinearLayout stockStatusLayout;
    private LinearLayout stockPriceLayout;
    private LinearLayout qtyLayout;
    private LinearLayout productTypeLayout;
    private EditText amountEdit;
    private ImageView stockPriceArrow;
    private ImageView qtyArrow;
    private ImageView stockPriceHelp;
    private ImageView buyPriceHelp;
    private ImageView salePriceHelp;
    /**
     * Used in new-product mode, where it is passed to getStatusName to get the text shown as the
     * default stock status.
     */
    private long defaultCategoryId=600001;//库存状态ID
    private long defaultStatusId=160018;
      /**
       * These fields are static, so they are shared by every instance and keep their values after
       * the screen closes. onCreate resets productId and warehouseId from the Intent each time,
       * and unitId to 400001 for a new product or to the loaded product's unit; picking a unit
       * then replaces it.
       */
      static long productId=0;
      static long savedUnitId=0;
      static long unitId=400001;
    String productName = "";
    static long productRowId = 0;
      static long selectedTypeId = 0;
    private static long pendingId = 0;

    static long warehouseId = 0;
    private static String scannedBarcode = "";

    /**
     * Handles three request codes. Code 0 is the barcode scan, code 1 the product type choice and
     * code 2 the unit choice. The two switches run one after the other; code 0 matches nothing in
     * the second one. Each case acts only on RESULT_OK, so a cancelled result leaves the fields
     * unchanged.
     */
    @Override
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
			switch (requestCode) {
			// Request started by the scan button
			case 0:
				switch (resultCode) {
				// If the scanning is successful
				case Activity.RESULT_OK:
					// 将获取到的二维码的内容显示的文本框
					String read = getSharedPreferences("settings", Context.MODE_PRIVATE).getString("sBarcode", "");
					((EditText) this.findViewById(R.id.po_barcodeValue)).setText(read);
					break;
				}
                break;
            }
            switch (requestCode) {
                case 1:
                    switch (resultCode) {
                        case RESULT_OK:
                            // The Intent is only read on RESULT_OK and must carry an "_id" extra.
                            // The id is stored statically because submitNewProduct uses
                            // selectedTypeId directly as the product type.
                            selectedTypeId = intent.getExtras().getLong("_id"); // id of the product type chosen in the returned screen
                            DatabaseHelper databaseHelper = new DatabaseHelper(this); ///创建数据库帮助类的对象
                            Cursor productTypeItem = databaseHelper.queryFieldById(selectedTypeId);
                            // If no row matches the id, the label keeps its old text while
                            // selectedTypeId already holds the new id.
                            if (productTypeItem.getCount() > 0) {
                                productTypeItem.moveToFirst();
                                String typeText = productTypeItem.getString(productTypeItem.getColumnIndex("sFieldName"));
                                productTypeText.setText(typeText);
                            }
                            productTypeItem.close();
                            databaseHelper.close();
                            break;
                    }
                    break;
                case 2:
                    switch (resultCode) {
                        case RESULT_OK:
                            AppPreferences appPreferences= new AppPreferences(this);
                            CustomField cf=new CustomField(this);
                            // The unit screen returns its choice through AppPreferences as a JSON
                            // object stored under UnitList.unitType. Its id and name keys come
                            // from CustomField. Long.parseLong throws if the stored id is not
                            // numeric.
                            unitId = Long.parseLong(AppPreferences.getJsonString(appPreferences.getJsonObject(UnitList.unitType), cf.getIdFieldName()));
                            String unitName = AppPreferences.getJsonString(appPreferences.getJsonObject(UnitList.unitType), cf.getNameField());
                            unitText.setText(unitName);
                            // Clears the cached choice, so a later result cannot reuse a stale
                            // unit.
                            appPreferences.clearCachedPrefs();
                            cf.close();
                            break;
                    }
            }
        }


      /**
       * Sets up the screen in one of two modes. A productId of 0 means new product, with defaults
       * and an editable amount and stock price. Any other id means edit: the row is loaded, and
       * quantity and stock price change only through their own click listeners.
       */
      @Override
    public void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);

	  WindowAccessDao windowAccessDao = new WindowAccessDao(this);

	  // Access check for window "1200". On failure the activity finishes before any layout is set,
	  // so no view lookups run.
	  if(!windowAccessDao.hasWindowAccess("1200")){
			Toast.makeText(getApplicationContext(), getString(R.string.auth_get_window_fail), 2000).show();
	        windowAccessDao.close();
	        finish();
	      return;
	    }
	    windowAccessDao.close();
        MobclickAgent.onEvent(this, "product");
      // The custom title feature must be requested before setContentView. The title layout is
      // attached by setFeatureInt only after the content is set.
      this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
           this.setContentView(R.layout.productoperation);
           this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                   R.layout.ui_titlebar);

      this.backButton = ((Button)findViewById(R.id.ui_titlebar_back_btn));
      this.backButton.setFocusableInTouchMode(true);
      this.titleText = ((TextView)findViewById(R.id.ui_titlebar_txt));
      this.helpButton = ((Button)findViewById(R.id.ui_titlebar_help_btn));
      this.stockStatusLayout = ((LinearLayout)findViewById(R.id.po_stockStatus_ll));
      this.stockStatusText = ((TextView)findViewById(R.id.po_stockStatusValue));
      this.productTypeLayout = ((LinearLayout)findViewById(R.id.po_productType_ll));
        this.productTypeText = ((TextView)findViewById(R.id.po_productType));
      this.amountEdit = ((EditText)findViewById(R.id.po_amountEdt));
      this.selectUnitButton = ((Button)findViewById(R.id.po_selectUnitBtn));
        this.unitText = ((TextView)findViewById(R.id.po_unitTxw));
      this.deleteButton = ((Button)findViewById(R.id.po_deleteButton));
      this.scanButton = ((Button)findViewById(R.id.po_scanBtn));
        this.productTypeSpinner = ((Spinner)findViewById(R.id.po_productTypeValue));
        this.stockStatusSpinner = ((Spinner)findViewById(R.id.po_stockStatus));
      this.deleteHintText = ((TextView)findViewById(R.id.deleteProductHint));
      this.qtyArrow = ((ImageView)findViewById(R.id.po_qtyArrow));
      this.stockPriceArrow = ((ImageView)findViewById(R.id.po_stockPriceArrow));
        this.stockPriceHelp = ((ImageView)findViewById(R.id.po_stockPricehelp));
        this.buyPriceHelp = ((ImageView)findViewById(R.id.po_BuyPricehelp));
        this.salePriceHelp = ((ImageView)findViewById(R.id.po_salePricehelp));
      this.stockPriceLayout = ((LinearLayout)findViewById(R.id.stockPriceLinearLayout));
      this.qtyLayout = ((LinearLayout)findViewById(R.id.qtyLinearLayout));
      ((LinearLayout)findViewById(R.id.po_warehouseLayout)).setVisibility(View.GONE);

        this.backButton.setOnClickListener(this.backClickListener);
        this.helpButton.setOnClickListener(this.helpClickListener);
        this.stockStatusLayout.setOnClickListener(this.stockStatusClickListener);
        this.productTypeLayout.setOnClickListener(this.productTypeClickListener);
        this.scanButton.setOnClickListener(this.scanClickListener);
        this.stockPriceHelp.setOnClickListener(this.stockPriceHelpClickListener);
        this.buyPriceHelp.setOnClickListener(this.buyPriceHelpClickListener);
        this.salePriceHelp.setOnClickListener(this.salePriceHelpClickListener);
        this.deleteButton.setOnClickListener(this.deleteClickListener);
        this.selectUnitButton.setOnClickListener(this.selectUnitClickListener);
      // The title bar's help button is relabelled as the submit button and is wired to
      // helpClickListener above.
      this.helpButton.setText(R.string.po_submitButton);

          Intent intent = getIntent();
          Bundle bundle = intent.getExtras();
          // Bundle.getLong returns 0 for a missing key, so an Intent without "_id" opens the
          // new-product form. The Intent must have extras, because bundle is used without a null
          // check.
          productId = bundle.getLong("_id");
          warehouseId = bundle.getLong("nWarehouseID");
          if(productId == 0){
              this.deleteButton.setVisibility(View.GONE);
              this.titleText.setText(R.string.po_newproduct);
              ((TextView)findViewById(R.id.po_amountValue)).setVisibility(View.GONE);
              ((Button)findViewById(R.id.po_deleteButton)).setVisibility(View.GONE);
              ((EditText)findViewById(R.id.po_amountEdt)).setVisibility(View.VISIBLE);
              this.stockPriceHelp.setVisibility(View.VISIBLE);
              DatabaseHelper databaseHelper = new DatabaseHelper(this);
              // Resets the static ids, which may still hold values from an earlier edit, to the
              // new-product defaults.
              defaultCategoryId=600001;
              selectedTypeId=500000;
              unitId=400001;
              String categoryString=databaseHelper.getStatusName(defaultCategoryId); //获取库存状态的文本
              Cursor categoryTypeData =databaseHelper.queryFieldById(selectedTypeId);
              String categoryTypeString = "";
              // moveToFirst returns false on an empty cursor, so the type label stays empty when
              // the default type id has no row.
              if(categoryTypeData.moveToFirst()){
				  categoryTypeString=categoryTypeData.getString(categoryTypeData.getColumnIndex("sFieldName"));
              }
              categoryTypeData.close();
              databaseHelper.close();
              stockStatusText.setText(categoryString);
              productTypeText.setText(categoryTypeString);
              ((EditText)findViewById(R.id.po_stockPriceValue)).setText("0.00");
              ((EditText)findViewById(R.id.po_amountEdt)).setText("0");

              final DatabaseHelper dbHelper2 = new DatabaseHelper(this);
			  // Builds the spinner items from the sFieldName column in cursor order.
			  // submitNewProduct later maps the selected name back to an id with getTransacTypeId.
			  ArrayList<String> categoryTypeList = new ArrayList();
              Cursor category=dbHelper2.getStockStatusCursor();
              category.moveToFirst();
			  for (int i = 0; i <category.getCount(); i++)
			  {
			      categoryTypeList.add (category.getString(category.getColumnIndex("sFieldName")));
                  category.moveToNext();
			  }
                category.close();
                       dbHelper2.close();
			  
			  ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner, categoryTypeList); 
			    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                stockStatusSpinner.setAdapter(adapter);
              ((TextView)findViewById(R.id.po_idValue)).setText(this.getString(R.string.poj_id));
              ((EditText)findViewById(R.id.po_barcodeValue)).setText(scannedBarcode);
              ((EditText)findViewById(R.id.po_productValue)).setText("");
                ((EditText)findViewById(R.id.po_showPriceValue)).setText("");
                ((EditText)findViewById(R.id.po_salePriceValue)).setText("0.00");
                ((EditText)findViewById(R.id.po_buyPriceValue)).setText("0.00");
                ((TextView)findViewById(R.id.po_stockPriceTxw)).setVisibility(View.GONE);
                ((EditText)findViewById(R.id.po_stockPriceValue)).setVisibility(View.VISIBLE);
              ((EditText)findViewById(R.id.po_descTxt)).setText("");
              // New-product setup ends here, so the edit-mode listeners below are never attached
              // to the quantity and stock price rows.
              return;
          }else{
              this.titleText.setText(R.string.po_changeproduct);
              qtyArrow.setVisibility(View.VISIBLE);
              stockPriceArrow.setVisibility(View.VISIBLE);
              // In edit mode, quantity and stock price are shown read-only. These rows open their
              // own listeners instead of being edited in place.
              stockPriceLayout.setOnClickListener(stockPriceClickListener);
              qtyLayout.setOnClickListener(qtyClickListener);
              DatabaseHelper databaseHelper = new DatabaseHelper(this);
              // queryProduct takes the id as a string. If it finds no row, the activity finishes
              // without showing the form.
              Cursor productDataEntity =databaseHelper.queryProduct(productId + ""); //通过id获取product表一行的数据
              if(productDataEntity.getCount()>0)
              {
                  productDataEntity.moveToFirst();
                  unitId=productDataEntity.getLong(productDataEntity.getColumnIndex("nProductUnit"));
                  // Remembers the loaded unit so submitProductUpdate writes the unit only when a
                  // pick in onActivityResult has changed unitId.
                  savedUnitId = unitId;
                  productRowId=productDataEntity.getLong(productDataEntity.getColumnIndex("_id"));
                  productName=productDataEntity.getString(productDataEntity.getColumnIndex("sProductName"));
                  ((TextView)findViewById(R.id.po_idValue)).setText(productDataEntity.getString(productDataEntity.getColumnIndex("_id")));
                  ((TextView)findViewById(R.id.po_amountValue)).setText(productDataEntity.getString(productDataEntity.getColumnIndex("nStockQty")));
                  ((EditText)findViewById(R.id.po_barcodeValue)).setText(productDataEntity.getString(productDataEntity.getColumnIndex("sBarcode")));
                  ((EditText)findViewById(R.id.po_productValue)).setText(productDataEntity.getString(productDataEntity.getColumnIndex("sProductName")));
                  ((EditText)findViewById(R.id.po_showPriceValue)).setText(productDataEntity.getString(productDataEntity.getColumnIndex("fShowPrice")));
                  ((EditText)findViewById(R.id.po_salePriceValue)).setText(productDataEntity.getString(productDataEntity.getColumnIndex("fSalePrice")));
                  ((EditText)findViewById(R.id.po_buyPriceValue)).setText(productDataEntity.getString(productDataEntity.getColumnIndex("fBuyPrice")));
                  ((TextView)findViewById(R.id.po_stockPriceTxw)).setText(productDataEntity.getString(productDataEntity.getColumnIndex("fStockPrice")));
                  ((EditText)findViewById(R.id.po_descTxt)).setText(productDataEntity.getString(productDataEntity.getColumnIndex("sProductDescription")));

                  // Type, status and unit names are all resolved with getStatusName from ids
                  // stored on the product row.
                  String typeText = databaseHelper.getStatusName(productDataEntity.getLong(productDataEntity.getColumnIndex("nProductType")));
                  productTypeText.setText(typeText);
                  showStockStatus(productDataEntity.getLong(productDataEntity.getColumnIndex("nProductStatus")));
                  String unitText = databaseHelper.getStatusName(unitId);
                  this.unitText.setText(unitText);
                  productDataEntity.close();
                  databaseHelper.close();
              }else{
                  productDataEntity.close();
                  databaseHelper.close();
                  finish();
              }

          }

      }
    /**
     * Shows the name for the given stock status id in stockStatusText. This label, not the
     * spinner, is what submitProductUpdate reads in edit mode.
     */
    private void showStockStatus(long id){
        final DatabaseHelper dbHelper2 = new DatabaseHelper(this);
        ArrayList<String> categoryTypeList2 = new ArrayList();
        Cursor category=dbHelper2.getStockStatusCursor();
        category.moveToFirst();
        for (int i = 0; i <category.getCount(); i++)
        {
            categoryTypeList2.add (category.getString(category.getColumnIndex("sFieldName")));
            category.moveToNext();
        }
        String statusString = dbHelper2.getStatusName(id);
        stockStatusText.setText(statusString);
        category.close();
        dbHelper2.close();
    }

    // Saves the changes made to an existing product
    void submitProductUpdate() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        String barcode = ((EditText)findViewById(R.id.po_barcodeValue)).getText().toString().trim();
        String name = ((EditText)findViewById(R.id.po_productValue)).getText().toString().trim();
        String productType = productTypeText.getText().toString().trim();
        String stockStatus = stockStatusText.getText().toString().trim();
        String showPrice = ((EditText)findViewById(R.id.po_showPriceValue)).getText().toString().trim();
        String salePrice = ((EditText)findViewById(R.id.po_salePriceValue)).getText().toString().trim();
        String buyPrice = ((EditText)findViewById(R.id.po_buyPriceValue)).getText().toString().trim();
        // The stock price comes from the read-only TextView filled in onCreate, not from the
        // EditText used for new products.
        String stockPrice = ((TextView)findViewById(R.id.po_stockPriceTxw)).getText().toString().trim();
        String description = ((EditText)findViewById(R.id.po_descTxt)).getText().toString().trim();
        try {
            if (name.length() > 0 && productType.length() > 0 && stockPrice.length() > 0 && stockStatus.length() > 0) {
                double showPriceValue = !showPrice.equals("") ? Double.parseDouble(showPrice) : 0.0;
                double salePriceValue = !salePrice.equals("") ? Double.parseDouble(salePrice) : 0.0;
                double buyPriceValue = !buyPrice.equals("") ? Double.parseDouble(buyPrice) : 0.0;
                // only checks that the stock price is a number
                Double.parseDouble(stockPrice);
                // Type and status are passed as ids looked up from their display names. The name
                // is then also written through updateProductName.
                databaseHelper.updateProduct(name, databaseHelper.getTransacTypeId(productType), showPriceValue, buyPriceValue,
                        description, databaseHelper.getTransacTypeId(stockStatus), salePriceValue, barcode, unitId, productId);
                databaseHelper.updateProductName(name, productId);
                Toast.makeText(getApplicationContext(), getString(R.string.poj_product) + "'" + name + "'"
                        + getString(R.string.poj_success_update), 1000).show();
                // For example, a product loaded with unit 400001 and left unchanged skips this
                // call. Picking another unit makes the values differ and writes the new unit.
                if (savedUnitId != unitId) {
                    databaseHelper.updateProductUnit(unitId, productId);
                }
                databaseHelper.close();
                finish();
                return;
            }
            Toast.makeText(getApplicationContext(), getString(R.string.po_noInputAlert), 2000).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.auth_update_fail), 2000).show();
        } finally {
            databaseHelper.close();
        }
    }

    // Creates a new product and books its opening quantity
    void submitNewProduct() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        ((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.po_newproduct);
        SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        String shopId = sharedPreferences.getString("shop_id", "1");
        String userId = sharedPreferences.getString("user_id", "1");
        String amount = ((EditText)findViewById(R.id.po_amountEdt)).getText().toString().trim();
        String barcode = ((EditText)findViewById(R.id.po_barcodeValue)).getText().toString().trim();
        String name = ((EditText)findViewById(R.id.po_productValue)).getText().toString().trim();
        String productType = productTypeText.getText().toString().trim();
        // The status is the spinner's selected item, so the spinner must hold at least one entry.
        // Its name is turned into an id below.
        String stockStatus = (String) ((ArrayAdapter) stockStatusSpinner.getAdapter()).getItem(stockStatusSpinner.getSelectedItemPosition());
        String showPrice = ((EditText)findViewById(R.id.po_showPriceValue)).getText().toString().trim();
        String salePrice = ((EditText)findViewById(R.id.po_salePriceValue)).getText().toString().trim();
        String buyPrice = ((EditText)findViewById(R.id.po_buyPriceValue)).getText().toString().trim();
        String stockPrice = ((EditText)findViewById(R.id.po_stockPriceValue)).getText().toString().trim();
        String description = ((EditText)findViewById(R.id.po_descTxt)).getText().toString().trim();
        try {
            if (!"".equals(name) && !"".equals(productType) && !"".equals(stockPrice) && !"".equals(stockStatus)) {
                double quantity;
                if (amount.equals("")) {
                    quantity = 0.0;
                } else {
                    quantity = Double.parseDouble(amount);
                }
                // Long.parseLong throws if the stored shop or user id is not numeric. The
                // exception is caught below and shows the create-failed toast.
                long shopIdValue = Long.parseLong(shopId);
                long userIdValue = Long.parseLong(userId);
                double showPriceValue = !showPrice.equals("") ? Double.parseDouble(showPrice) : 0.0;
                double salePriceValue = !salePrice.equals("") ? Double.parseDouble(salePrice) : 0.0;
                double buyPriceValue = !buyPrice.equals("") ? Double.parseDouble(buyPrice) : 0.0;
                double stockPriceValue = Double.parseDouble(stockPrice);
                long stockStatusId = databaseHelper.getTransacTypeId(stockStatus);
                // The type comes straight from the static selectedTypeId, while the status is
                // looked up by name. The returned row id links the stock record to this product.
                long newProductId = databaseHelper.insertProduct(shopIdValue, name, description, selectedTypeId, stockStatusId,
                        showPriceValue, buyPriceValue, stockPriceValue, salePriceValue, barcode, "", unitId,
                        0L, 200001L, userIdValue, "");
                Toast.makeText(getApplicationContext(), getString(R.string.poj_product) + "'" + name + "'"
                        + getString(R.string.poj_success_create), 1000).show();
                // If warehouse stock is not initialized, the product row already exists but no
                // stock record is written. The screen closes before any stock is booked.
                if (!databaseHelper.isWarehouseStockInitialized()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.initialWarehouseStockMsg), 1000).show();
                    finish();
                    return;
                }
                // A quantity of 0 or below writes no stock record; the screen just closes after
                // the insert.
                if (quantity > 0.0) {
                    // With no warehouse passed in the Intent, the shop id is used as the warehouse
                    // id.
                    if (warehouseId == 0L) {
                        warehouseId = Long.parseLong(shopId);
                    }
                    // The total and value arguments are both stock price times quantity. For
                    // example, a price of 2.5 and a quantity of 4 pass 10.0 twice. The physical
                    // inventory id is parsed from a string resource, and the timestamp is the
                    // current time in milliseconds.
                    if (databaseHelper.addProductStock(shopIdValue, 100004L, newProductId, name, quantity, unitId,
                            stockPriceValue, stockPriceValue * quantity, stockPriceValue * quantity,
                            Long.parseLong(getString(R.string.default_nPhysicalInventoryID)),
                            userIdValue, 0L, "", "", warehouseId, System.currentTimeMillis(), "")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.poj_stockUpdate), 1000).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.sj_newproductFailed), 1000).show();
                    }
                    databaseHelper.close();
                }
                finish();
                return;
            }
            Toast.makeText(getApplicationContext(), getString(R.string.po_noInputAlert), 2000).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.sj_newproductFailed), 2000).show();
        } finally {
            databaseHelper.close();
        }
    }

          /**
           * Every listener receives this activity when the object is built. onCreate then attaches
           * them to views, the stock price and quantity listeners only in edit mode.
           */
          View.OnClickListener stockStatusClickListener = new ProductOperationStatusClickListener(this);

          View.OnClickListener productTypeClickListener = new ProductOperationTypeClickListener(this);

    View.OnClickListener stockPriceClickListener = new ProductOperationChangePriceListener(this);

    View.OnClickListener qtyClickListener = new ProductOperationChangeQtyListener(this);

        View.OnClickListener stockPriceHelpClickListener = new ProductOperationStockPriceHintListener(this);
    View.OnClickListener buyPriceHelpClickListener = new ProductOperationBuyPriceHintListener(this);
    View.OnClickListener salePriceHelpClickListener = new ProductOperationSalesPriceHintListener(this);
    View.OnClickListener selectUnitClickListener = new ProductOperationUnitClickListener(this);
    View.OnClickListener backClickListener = new ProductOperationReturnListener(this);
    View.OnClickListener unusedClickListener = new ProductOperationHelpListener(this);
    View.OnClickListener deleteClickListener = new ProductOperationDeleteListener(this);
    View.OnClickListener titleClickListener = new ProductOperationNewProductListener(this);
    /**
     * Attached to the title bar button that onCreate relabels as submit.
     */
    View.OnClickListener helpClickListener = new ProductOperationCreateListener(this);
    View.OnClickListener scanClickListener = new ProductOperationScanListener(this);

      /**
       * Reports the pause to the MobclickAgent analytics agent. It is paired with the onResume
       * call below.
       */
      @Override
      public void onPause()
      {
        super.onPause();
          MobclickAgent.onPause(this);
      }

      /**
       * Reports the resume to the MobclickAgent analytics agent, matching the call in onPause.
       */
      @Override
      public void onResume()
      {
        super.onResume();
          MobclickAgent.onResume(this);
      }

    }
