/*
 * Runs a one-screen quick entry for orders whose business type comes from the stored window id.
 * onCreate reads the login settings, wires every view to a listener object, preselects a
 * warehouse, fills in start-up values and generates an order number. Picker screens report back
 * through onActivityResult, keyed by request code, and that fills the partner, warehouse, product,
 * price, unit or order number. addCurrentItem turns the current fields into one map in cartItems
 * after validation and a stock check. submitOrder saves the whole list through
 * ProductTransactionDb, advances the order-number sequence and calls resetForm.
 */
package com.ixsalia.sales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.guide.GuideHelper;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.warehouse.query.WarehouseDao;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Most form state lives in the views' text, not in fields, so addCurrentItem and submitOrder read
 * it back from the widgets. Whatever is written with setText is therefore what ends up in the
 * saved item.
 */
public class Sales_new_quick_input extends MainRootActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);



        // shop_id and user_id default to "1". Long.parseLong throws NumberFormatException if a
        // stored value is not numeric. The results go into static fields, so every instance of
        // this screen shares the last values read.
        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        shopId = Long.parseLong(preferences.getString("shop_id", "1"));
        userId = Long.parseLong(preferences.getString("user_id", "1"));
        userPhone = preferences.getString("user_phone", "");
        windowId = preferences.getString("sWindowID", "1");
        // Only these two window ids set bizType here, and each also logs its own analytics event.
        // bizType later selects the default warehouse, the price source, the stock direction and
        // which cart branch in addCurrentItem accepts an item.
        if (windowId.equals("1239"))
        {
            bizType = "100001";
            MobclickAgent.onEvent(this, "sales_new_quick_input");
        }
        if (windowId.equals("1240"))
        {
            bizType = "100002";
            MobclickAgent.onEvent(this, "purchases_new_quick_input");
        }
        // requestWindowFeature must come before setContentView, or the platform throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.sales_new_quick_input);

        // The custom title layout is installed after the content view. The title buttons and title
        // text looked up below live in it.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

        backButton = ((Button)findViewById(R.id.ui_titlebar_back_btn));
        // The title bar's help button is used as the save button. Its label is replaced with the
        // ordersave string further down.
        submitButton = ((Button)findViewById(R.id.ui_titlebar_help_btn));
        this.headerLayout = ((LinearLayout)findViewById(R.id.sales_new_HeaderLayout));
        this.historyText = ((TextView)findViewById(R.id.sales_new_historyTv));
        this.hiddenLayout = ((LinearLayout)findViewById(R.id.sales_new_quick_hiddenLayout));
        this.moreFieldText = ((TextView)findViewById(R.id.sales_new_moreFieldTv));
        this.docIdText = ((TextView)findViewById(R.id.sales_new_DocIDValue));
        this.dateLayout = ((LinearLayout)findViewById(R.id.sales_new_dateLayout));
        this.dateText = ((TextView)findViewById(R.id.sales_new_dateTxw));
        this.warehouseLayout = ((LinearLayout)findViewById(R.id.sales_new_warehouseLayout));
        this.warehouseText = ((TextView)findViewById(R.id.sales_new_warehouseTxw));
        this.productLayout = ((LinearLayout)findViewById(R.id.sales_new_productLayout));

        this.productText = ((TextView)findViewById(R.id.sales_new_productTxw));
        this.productEdit = ((EditText)findViewById(R.id.sales_new_productEdt));

        this.productAutoText = ((AutoCompleteTextView)findViewById(R.id.sales_new_productAtw));


        this.productIdText = ((TextView)findViewById(R.id.sales_new_productIDValue));
        this.barcodeEdit = ((EditText)findViewById(R.id.sales_new_barcodeValue));


        this.scanButton = ((Button)findViewById(R.id.sales_new_scan));
        // Quantity, net price, amount, discount and received use the project's own EditText class.
        // onKeyDown asks that class's static handleBackKey about three of them.
        this.qtyEdit = ((com.ixsalia.ui.edittext.EditText)findViewById(R.id.sales_new_qtyValue));
        this.unitIdText = ((TextView)findViewById(R.id.sales_new_unitID));
        this.unitText = ((TextView)findViewById(R.id.sales_new_unit));


        this.netPriceEdit = ((com.ixsalia.ui.edittext.EditText)findViewById(R.id.sales_new_netPriceValue));

        this.amountEdit = ((com.ixsalia.ui.edittext.EditText)findViewById(R.id.sales_new_AmountValue));

        this.commentEdit = ((EditText)findViewById(R.id.sales_new_commentValue));
        this.orderNoLayout = ((LinearLayout)findViewById(R.id.sales_new_orderNoLayout));
        this.orderNoText = ((TextView)findViewById(R.id.sales_new_orderNoTxw));
        this.itemNoEdit = ((EditText)findViewById(R.id.sales_new_itemNoValue));
        this.bpartnerLayout = ((LinearLayout)findViewById(R.id.sales_new_bpartnerLayout));
        this.bpartnerText = ((TextView)findViewById(R.id.sales_new_bpartnerTxw));
        this.discountLayout = ((LinearLayout)findViewById(R.id.sales_new_discountLayout));
        this.orderReceivedLayout = ((LinearLayout)findViewById(R.id.sales_new_OrderReceivedLayout));
        this.discountEdit = ((com.ixsalia.ui.edittext.EditText)findViewById(R.id.sales_new_discountValue));
        this.orderAmountText = ((TextView)findViewById(R.id.sales_new_OrderAmountTxw));
        this.orderReceivedEdit = ((com.ixsalia.ui.edittext.EditText)findViewById(R.id.sales_new_OrderReceivedEdt));
        this.orderNoLabel = ((TextView)findViewById(R.id.sales_new_OrderNoLabelID));
        this.warehouseLabel = ((TextView)findViewById(R.id.sales_new_warehouseLabelTxw));
        this.orderAmountLabel = ((TextView)findViewById(R.id.sales_new_OrderAmountLabelID));
        this.orderReceivedLabel = ((TextView)findViewById(R.id.sales_new_OrderReceivedLabelID));
        this.netPriceLabel = ((TextView)findViewById(R.id.sales_new_netPriceLabelID));
        this.amountLabel = ((TextView)findViewById(R.id.sales_new_AmountLabelID));
        // The listener objects are field initialisers, so they already exist by the time onCreate
        // attaches them.
        this.backButton.setOnClickListener(this.backClickListener);
        this.submitButton.setOnClickListener(this.submitClickListener);
        this.historyText.setOnClickListener(this.historyClickListener);
        this.moreFieldText.setOnClickListener(this.moreFieldClickListener);
        this.dateLayout.setOnClickListener(this.dateClickListener);
        this.warehouseLayout.setOnClickListener(this.warehouseClickListener);
        this.productLayout.setOnClickListener(this.productClickListener);
        this.qtyEdit.addTextChangedListener(this.qtyWatcher);
        // The auto-complete field is the visible product input and the plain productText is
        // hidden. addCurrentItem takes the product name from productAutoText, not from
        // productText.
        this.productAutoText.setVisibility(View.VISIBLE);
        this.productText.setVisibility(View.GONE);
        this.productAutoText.addTextChangedListener(
                this.productAutoWatcher);
        this.productAutoText.setOnItemClickListener(
                this.productItemClickListener);
        this.scanButton.setOnClickListener(this.scanClickListener);
        this.barcodeEdit.addTextChangedListener(this.barcodeWatcher);
        this.netPriceEdit.addTextChangedListener(this.netPriceWatcher);
        this.amountEdit.addTextChangedListener(this.amountWatcher);
        this.orderNoLayout.setOnClickListener(this.orderNoClickListener);
        this.bpartnerLayout.setOnClickListener(this.bpartnerClickListener);
        this.discountEdit.addTextChangedListener(this.discountWatcher);
        this.moreFieldText.setOnClickListener(this.moreFieldClickListener);


        this.submitButton.setText(getString(R.string.ordersave));
        ((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_sales_quick);




        String warehouseName = "";
        long warehouseId = 0L;
        // The cursor is assigned in both branches so that the single close after the if/else
        // covers whichever query ran.
        ProductTransactionDb productTransactionDb = new ProductTransactionDb(this);
        Cursor cursor;
        // Types 100001 and 100015 preselect the first warehouse of type 1 (default move-out).
        // Every other type uses type 0 (default move-in).
        if (("100001".equals(bizType)) || ("100015".equals(bizType)))
        {
            cursor = productTransactionDb.getWarehouseCursorByType(1L);
            if (cursor.moveToFirst())
            {
                warehouseName = cursor.getString(cursor
                        .getColumnIndex("sName"));
                warehouseId = cursor.getLong(cursor
                        .getColumnIndex("_id"));
                this.warehouseText.setText(warehouseName);
            }
        }
        else
        {
            cursor = productTransactionDb.getWarehouseCursorByType(0L);
            if (cursor.moveToFirst())
            {
                warehouseName = cursor.getString(cursor
                        .getColumnIndex("sName"));
                warehouseId = cursor.getLong(cursor.getColumnIndex("_id"));
                this.warehouseText.setText(warehouseName);
            }
        }
        // Only the first row of the type query is used. If the query is empty, warehouseName stays
        // "" and the fallback below applies.
        cursor.close();
        productTransactionDb.close();


        WarehouseDao warehouseDao = new WarehouseDao(this);
        // If no warehouse of the wanted type exists, the id falls back to WarehouseDao's default.
        // Its name is then shown in warehouseText. parseLong throws if the
        // default id is not numeric.
        if ((warehouseName == null) || (warehouseName.equals("")))
        {
            warehouseId = Long.parseLong(warehouseDao.getDefaultWarehouseId());
            warehouseName = warehouseDao.getNameById(warehouseId);
            this.warehouseText.setText(warehouseName);
        }
        warehouseDao.close();
        // The local warehouseId shadows the field until this point, and only this assignment
        // publishes the chosen id to the rest of the class.
        this.warehouseId = warehouseId;


        // docTime is epoch milliseconds and is stored with every cart item as nDateTime. calendar
        // seeds the date text and the date picker. Calendar.MONTH is zero-based, so month 0 shows
        // as "1". Neither month nor day is zero-padded.
        this.docTime = System.currentTimeMillis();
        this.calendar = Calendar.getInstance();
        this.dateText.setText(this.calendar.get(Calendar.YEAR) + "-" + (1 + this.calendar.get(Calendar.MONTH)) + "-" + this.calendar.get(Calendar.DAY_OF_MONTH));


        // These start-up values match resetForm, except that the item number starts empty here and
        // resetForm sets it to "10". docIdText "0" is what submitOrder requires before it saves.
        this.lastSavedId = 0L;
        this.bpartnerId = 0;
        this.cartItems = new ArrayList();
        this.discountEdit.setText("100");
        this.docIdText.setText("0");
        this.itemNoEdit.setText("");
        this.qtyEdit.setText("1");
        this.productIdText.setText("");
        this.productText.setText("");
        this.productAutoText.setText("");
        this.barcodeEdit.setText("");
        this.netPriceEdit.setText("0.00");
        this.bpartnerText.setText("");
        this.orderReceivedEdit.setText("0.00");
        this.orderAmountText.setText("0.00");
        this.commentEdit.setText("");
        // generateOrderNo must run before the duplicate check, because the check reads the docNo
        // it produces.
        generateOrderNo();
        // A duplicate number only raises a toast, and only for window id "1208". The number is
        // kept and saving is not blocked.
        if ((isOrderExisting(this.docNo)) && (this.windowId.equals("1208")))
        {
            Toast.makeText(getApplicationContext(), getString(R.string.sales_new_orderExisting), 1000).show();
        }
        // Focus moves onto the submit button, so none of the input fields holds focus when the
        // screen opens.
        this.submitButton.setFocusable(true);
        this.submitButton.setFocusableInTouchMode(true);
        this.submitButton.requestFocus();





        setTitleBarViews(this.backButton,R.drawable.ixsalia_201404_return_arrow,this.submitButton,R.drawable.ixsalia_201404_check2);
    }

    /**
     * Fills docNo and the order-number view in one of two ways. With a sequence enabled for the
     * type, the number and the current sequence come from OrderNoSettings. submitOrder later
     * stores docSequence + 1, so the counter moves only after a save. Without a sequence, the
     * number is prefix, dash, user phone, dash and a 14-digit local timestamp. The timestamp has
     * one-second resolution, and an empty phone leaves two adjacent dashes.
     */
    public final void generateOrderNo()
    {
        if (OrderNoSettings.isSequenceEnabled(this, this.bizType))
        {
            this.docNo = OrderNoSettings.getOrderNo(this, this.bizType);
            this.orderNoText.setText(this.docNo);
            this.docSequence = OrderNoSettings.getSequence(this, this.bizType);
        }
        else
        {
            String prefix = OrderNoSettings.getOrderNoPrefix(this, this.bizType);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateString = dateFormat.format(new Date());
            this.docNo = (prefix + "-" + userPhone + "-" + dateString);
            this.orderNoText.setText(this.docNo);
        }
    }

    /**
     * Only dialog id 1 produces a dialog: a date picker started from calendar, with the same
     * zero-based month the picker expects. Any other id returns null. The chosen date goes to
     * dateSetListener.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                DatePickerDialog dialog2 = new DatePickerDialog(this, this.dateSetListener, this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH));
                dialog2.setTitle(getString(R.string.r_pls_time));
                dialog = dialog2;
                break;

        }
        return dialog;
    }




    /**
     * Each listener object is built with a reference to this activity, so it can reach the
     * package-visible fields and the static helpers.
     */
    public View.OnClickListener backClickListener = new QuickSalesReturnClickListener(this);

    public View.OnClickListener submitClickListener = new QuickSalesSaveClickListener(this);


    View.OnClickListener historyClickListener = new QuickSalesHistoryClickListener(this);


    View.OnClickListener moreFieldClickListener = new QuickSalesMoreFieldsClickListener(this);


    View.OnClickListener orderNoClickListener = new QuickSalesOrderNoClickListener(this);


    View.OnClickListener bpartnerClickListener = new QuickSalesPartnerClickListener(this);


    View.OnClickListener warehouseClickListener = new QuickSalesWarehouseClickListener(this);


    View.OnClickListener dateClickListener = new QuickSalesDateClickListener(this);


    View.OnClickListener productClickListener = new QuickSalesProductPickClickListener(this);






    /**
     * On the first back press (repeat count 0), the three custom edit fields are offered the key
     * in turn. The && chain stops calling at the first one that returns true. Only when all three
     * return false does focus move to the submit button and the back key act like a click on the
     * title-bar back button. The method always returns false and never calls super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            if ((!com.ixsalia.ui.edittext.EditText.handleBackKey(this.qtyEdit))
                    && (!com.ixsalia.ui.edittext.EditText.handleBackKey(this.netPriceEdit))
                    && (!com.ixsalia.ui.edittext.EditText.handleBackKey(this.amountEdit)))
            {
                this.submitButton.setFocusable(true);
                this.submitButton.setFocusableInTouchMode(true);
                this.submitButton.requestFocus();
                this.backButton.performClick();
            }
        }
        return false;
    }

    /**
     * Returns whatever text getLastPrice gives for this product and partner pair. Callers treat
     * the exact text "0.00" as having no history.
     */
    private String queryHistoryPrice(long productId, long bpartnerId) {
        // A database helper is opened and closed on every call. Nothing is cached between lookups.
        String price = "";
        ProductTransactionDb productTransactionDb = new ProductTransactionDb(this);
        String priceResult = productTransactionDb.getLastPrice(productId, bpartnerId);
        productTransactionDb.close();
        price = priceResult;



        return price;
    }

    /**
     * This watcher stays attached while the barcode is set from a scan (request code 0). It is
     * detached while a picked product writes its barcode, so that write does not trigger it.
     */
    TextWatcher barcodeWatcher = new QuickSalesBarcodeWatcher(this);

    View.OnClickListener scanClickListener = new QuickInputScanClickListener(this);


    TextWatcher productAutoWatcher = new QuickSalesProductSearchWatcher(this);


    AdapterView.OnItemClickListener productItemClickListener = new QuickSalesProductItemClickListener(this);


    View.OnFocusChangeListener focusListener = new QuickSalesFocusChangeListener(this);


    TextWatcher qtyWatcher = new QuickSalesQuantityWatcher(this);


    TextWatcher discountWatcher = new QuickSalesDiscountWatcher(this);


    TextWatcher netPriceWatcher = new QuickSalesPriceWatcher(this);

    TextWatcher amountWatcher = new QuickSalesAmountWatcher(this);

    DatePickerDialog.OnDateSetListener dateSetListener = new QuickSalesDateSetListener(this);


    /**
     * Each request code has its own branch. Only result code -1, which is Activity.RESULT_OK, is
     * acted on, so a cancelled or failed picker leaves the form untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Bundle extras;
        String warehouseName;

        // The scanned barcode is read from the "sBarcode" setting rather than from the result
        // intent. Setting it fires barcodeWatcher, because that watcher is attached here.
        if (requestCode == 0)
        {
            switch (resultCode)
            {
                case -1:
                    setRequestedOrientation(2);
                    SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
                    String barcode = preferences.getString("sBarcode", "");
                    this.barcodeEdit.setText(barcode);
                    break;

            }
        } else if (requestCode == 1)
        {
            switch (resultCode)
            {
                // bpartnerId is taken from the extras before the lookup, so it changes even when
                // no partner row is found. The visible name is only updated when a row exists.
                case -1:
                    extras = data.getExtras();
                    this.bpartnerId = extras.getLong("bpartnerID");
                    ProductTransactionDb productTransactionDb2 = new ProductTransactionDb(this);
                    Cursor cursor1 = productTransactionDb2.getPartnerCursor(this.bpartnerId);
                    if (cursor1.getCount() > 0)
                    {
                        cursor1.moveToFirst();
                        String name = cursor1.getString(cursor1.getColumnIndex("sName"));
                        cursor1.getString(cursor1.getColumnIndex("sContactPerson"));
                        cursor1.getString(cursor1.getColumnIndex("sContactMobilePhone"));
                        this.bpartnerText.setText(name);
                    }
                    cursor1.close();
                    productTransactionDb2.close();
                    break;

            }
        } else if (requestCode == 2)
        {
            switch (resultCode)
            {
                // As with the partner branch, the id is stored first and the displayed name is
                // updated only if getWarehouseCursor returns a row.
                case -1:
                    extras = data.getExtras();
                    this.warehouseId = extras.getLong("warehouseID");
                    ProductTransactionDb productTransactionDb1 = new ProductTransactionDb(this);
                    Cursor cursor;
                    cursor = productTransactionDb1.getWarehouseCursor(this.warehouseId);
                    if (cursor.getCount() > 0)
                    {
                        cursor.moveToFirst();
                        warehouseName = cursor.getString(cursor.getColumnIndex("sName"));
                        this.warehouseText.setText(warehouseName);
                    }
                    cursor.close();
                    productTransactionDb1.close();
                    break;

            }
        } else if (requestCode == 3)
        {
            switch (resultCode)
            {
                // Fills the whole product line from the picked id: name in both product views, id,
                // net price, barcode and unit. The history-price rules below may override the
                // catalogue price first.
                case -1:
                    extras = data.getExtras();
                    this.selectedProductId = extras.getLong("_id");
                    ProductTransactionDb productTransactionDb = new ProductTransactionDb(this);
                    Cursor cursor = productTransactionDb.getProductCursorById(this.selectedProductId + "");
                    if (cursor.moveToFirst())
                    {
                        String barcode = cursor.getString(cursor.getColumnIndex("sBarcode"));
                        String productName = cursor.getString(cursor.getColumnIndex("sProductName"));
                        String salePrice = cursor.getString(cursor.getColumnIndex("fSalePrice"));
                        String buyPrice = cursor.getString(cursor.getColumnIndex("fBuyPrice"));
                        String historyPrice = "";
                        SharedPreferences preferences = getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
                        // A history price replaces the catalogue price only when the preference is
                        // on (it defaults to true), the type matches, a partner is chosen, and the
                        // result is not exactly "0.00".
                        if ((preferences.getBoolean("cf_getHistoryPriceConf", true)) && (this.bizType.equals("100001")))
                        {
                            historyPrice = queryHistoryPrice(this.selectedProductId, this.bpartnerId);
                            if ((!historyPrice.equals("0.00")) && (this.bpartnerId != 0L))
                            {
                                salePrice = historyPrice;
                                Toast.makeText(getApplicationContext(), getString(R.string.sales_new_history_price_hint) + " " + historyPrice, 1000).show();
                            }
                        }
                        // This is the purchase-side counterpart, with its own preference, which
                        // also defaults to true. Example: type "100002", partner 7 and a last
                        // price of "12.50" puts "12.50" into the net price instead of fBuyPrice.
                        // With partner 0, the query still runs, but the catalogue price is kept.
                        if ((preferences.getBoolean("cf_getHistoryPurchasePriceConf", true)) && (this.bizType.equals("100002")))
                        {
                            historyPrice = queryHistoryPrice(this.selectedProductId, this.bpartnerId);
                            if ((!historyPrice.equals("0.00")) && (this.bpartnerId != 0L))
                            {
                                buyPrice = historyPrice;
                                Toast.makeText(getApplicationContext(), getString(R.string.purchase_new_history_price_hint) + " " + historyPrice, 1000).show();
                            }
                        }
                        this.productText.setText(productName);
                        this.productAutoText.setText(productName);
                        this.productIdText.setText(this.selectedProductId + "");
                        // The price source follows the type: sale price for 100001 and 100015, buy
                        // price for 100002 and 100016, and "0" for any other type. A history price
                        // applies only through the variable the matching branch reads.
                        if ((this.bizType.equals("100001")) || (this.bizType.equals("100015")))
                        {
                            this.netPriceEdit.setText(salePrice);
                        }
                        else
                        {
                            if ((this.bizType.equals("100002")) || (this.bizType.equals("100016")))
                            {
                                this.netPriceEdit.setText(buyPrice);
                            }
                            else
                            {
                                this.netPriceEdit.setText("0");
                            }
                        }
                        // Removing the watcher around setText keeps this programmatic barcode
                        // write from firing barcodeWatcher. Re-adding it restores normal handling
                        // of typed barcodes.
                        this.barcodeEdit.removeTextChangedListener(
                                this.barcodeWatcher);
                        this.barcodeEdit.setText(barcode);
                        this.barcodeEdit.addTextChangedListener(
                                this.barcodeWatcher);
                        // Only the first unit row returned for the product is used. With no unit
                        // row, unitIdText becomes "0" and the unit name is empty. unitIdText is
                        // what addCurrentItem saves as "Unit".
                        long productId = this.selectedProductId;
                        long unitId = 0L;
                        String unitName = "";
                        DatabaseHelper dbHelper2 = new DatabaseHelper(this);
                        Cursor cursor2 = dbHelper2.getProductUnit(productId);
                        if (cursor2.moveToFirst())
                        {
                            unitId = cursor2.getLong(cursor2.getColumnIndex("_id"));
                            unitName = cursor2
                                    .getString(cursor2
                                            .getColumnIndex("sFieldName"));
                        }
                        this.unitIdText.setText(unitId + "");
                        this.unitText.setText(unitName);
                        cursor2.close();
                        dbHelper2.close();
                    }
                    cursor.close();
                    productTransactionDb.close();
                    break;

            }
        } else if (requestCode == 4)
        {
            switch (resultCode)
            {
                case -1:
                    extras = data.getExtras();
                    this.docNo = extras.getString("sOrderNo");
                    this.orderNoText.setText(this.docNo);
                    break;

            }
        }
    }

    /**
     * Delegates to ProductTransactionDb.hasOrderNo, opening and closing the database around the
     * single call.
     */
    public final boolean isOrderExisting(String docNo)
    {
        boolean result = false;
        ProductTransactionDb productTransactionDb = new ProductTransactionDb(this);
        result = productTransactionDb.hasOrderNo(docNo);
        productTransactionDb.close();

        return result;
    }

    /**
     * Takes the first row getProductByName returns. If none matches, selectedProductId and
     * productIdText keep their earlier values, and queryProduct then runs with that earlier id.
     * The price is set only when queryProduct finds a row.
     */
    protected final void loadProductByName(String productName)
    {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        Cursor cursor = dbHelper.getProductByName(productName);
        if (cursor.moveToFirst())
        {
            this.selectedProductId = cursor.getLong(cursor.getColumnIndex("_id"));
            this.productIdText.setText(this.selectedProductId + "");
        }
        Cursor cursor1 = dbHelper.queryProduct(this.selectedProductId + "");
        if (cursor1.moveToFirst())
        {
            String buyPrice = cursor1.getString(cursor1.getColumnIndex("fBuyPrice"));
            // Only types 100002 and 100016 take the product's buy price here. Every other type
            // gets "0.00", including types that take the sale price in onActivityResult.
            if ((this.bizType.equals("100002")) || (this.bizType.equals("100016")))
            {
                this.netPriceEdit.setText(buyPrice);
            }
            else
            {
                this.netPriceEdit.setText("0.00");
            }
        }
        cursor.close();
        cursor1.close();
        dbHelper.close();
    }

    // Builds the current product line and adds it to the cart, or replaces the line being edited.
    static boolean addCurrentItem(Sales_new_quick_input activity)
    {
        // Every value is read back from the views as trimmed text. Numeric fields such as
        // bpartnerId, warehouseId and docTime are turned into strings with + "", so the whole map
        // holds strings.
        String docId = activity.docIdText.getText().toString().trim();
        String warehouseName = activity.warehouseText.getText().toString().trim();
        String orderNo = activity.orderNoText.getText().toString().trim();
        String discount = activity.discountEdit.getText().toString().trim();
        String itemNo = activity.itemNoEdit.getText().toString().trim();
        String productName = activity.productAutoText.getText().toString().trim();
        DatabaseHelper dbHelper = new DatabaseHelper(activity);
        // The product id is resolved again from the typed name. A miss clears productIdText, but
        // selectedProductId keeps its previous value, and that value is what submitOrder checks.
        Cursor cursor = dbHelper.getProductByName(productName);
        if (cursor.moveToFirst())
        {
            activity.selectedProductId = cursor.getLong(cursor.getColumnIndex("_id"));
            activity.productIdText.setText(activity.selectedProductId + "");
        }
        else
        {
            activity.productIdText.setText("");
        }
        cursor.close();
        dbHelper.close();
        String productId = activity.productIdText.getText().toString().trim();
        String barcode = activity.barcodeEdit.getText().toString().trim();
        String qty = activity.qtyEdit.getText().toString().trim();
        String unit = activity.unitIdText.getText().toString().trim();
        String price = activity.netPriceEdit.getText().toString().trim();
        String amount = activity.amountEdit.getText().toString().trim();
        String received = activity.orderReceivedEdit.getText().toString().trim();
        String comment = activity.commentEdit.getText().toString().trim();
        // The keys of this map are what gets saved. submitOrder passes the list unchanged to
        // saveProductDocs, so renaming a key changes what reaches the database layer.
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("productDocID", docId);
        item.put("orderNo", orderNo);
        item.put("bizType", activity.bizType);
        item.put("bPartnerID", activity.bpartnerId + "");
        item.put("contact", "");
        item.put("contactMobile", "");
        item.put("discount", discount);
        item.put("nDateTime", activity.docTime + "");
        item.put("sText", comment);
        item.put("itemNo", itemNo);
        item.put("ProductID", productId);
        item.put("warehouseID", activity.warehouseId + "");
        item.put("warehouseName", warehouseName);
        item.put("ProductName", productName);
        item.put("Barcode", barcode);
        item.put("ProductQty", qty);
        item.put("Unit", unit);
        item.put("Price", price);
        item.put("Amount", amount);
        item.put("received", received);
        // Validation and the stock call both run regardless of each other's outcome. isItemValid
        // may already have shown a toast before the stock result raises its own.
        boolean valid = activity.isItemValid(qty, price, amount, productName, warehouseName);
        String stockProductId = activity.productIdText.getText().toString().trim();
        String stockQty = activity.qtyEdit.getText().toString().trim();
        SalesOrderDoc stockChecker = new SalesOrderDoc(activity);
        // Direction is 1 for types 100002 and 100015 and -1 for all others. This is the sign
        // updateStock applies to the quantity.
        int direction = activity.bizType.equals("100002") || activity.bizType.equals("100015") ? 1 : -1;
        // The boolean returned by updateStock is treated as whether stock suffices. A false result
        // raises a not-enough-stock toast at once, for every business type.
        boolean hasStock = SalesOrderDoc.updateStock(stockProductId, stockQty, activity.warehouseId + "", direction);
        stockChecker.release();
        boolean stockOk;
        if (!hasStock)
        {
            Toast.makeText(activity.getApplicationContext(),
                    activity.warehouseText.getText().toString().trim() + " " + activity.getString(R.string.sales_new_notEnoughStock),
                    1000).show();
            stockOk = false;
        }
        else
        {
            stockOk = true;
        }
        // What happens next depends on the type. For 100001 and 100016, the item is stored only if
        // stockOk; otherwise a second toast appears and false is returned. For 100015 and 100002,
        // it is stored whatever the stock result. For any other type, nothing is stored but true
        // is returned. An invalid item always returns false.
        if (valid)
        {
            if (!activity.bizType.equals("100001") && !activity.bizType.equals("100016"))
            {
                if (activity.bizType.equals("100015") || activity.bizType.equals("100002"))
                {
                    // An editIndex of 0 or more replaces that position instead of appending.
                    // Example: with three items and editIndex 1, index 1 is overwritten and the
                    // size stays 3. editIndex is reset to -1 either way, so the next call appends.
                    if (activity.editIndex >= 0)
                    {
                        activity.cartItems.set(activity.editIndex, item);
                        activity.editIndex = -1;
                    }
                    else
                    {
                        activity.cartItems.add(item);
                        activity.editIndex = -1;
                    }
                }
            }
            else
            {
                if (!stockOk)
                {
                    Toast.makeText(activity.getApplicationContext(),
                            warehouseName + " " + activity.getString(R.string.sales_new_notEnoughStock), 1000).show();
                    return false;
                }
                if (activity.editIndex >= 0)
                {
                    activity.cartItems.set(activity.editIndex, item);
                    activity.editIndex = -1;
                }
                else
                {
                    activity.cartItems.add(item);
                    activity.editIndex = -1;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks warehouse, product name, quantity, price and amount in that order. The first empty
     * one gets a toast and focus, and false is returned. Only the quantity is parsed. "-1" shows
     * sc_qtyinfo and fails, "abc" fails silently after printing the stack trace, and "0" passes.
     * Price and amount only need to be non-empty.
     */
    final boolean isItemValid(String qty, String price, String amount, String productName, String warehouseName)
    {
        boolean valid = false;
        if (!"".equals(warehouseName) && warehouseName != "" && !warehouseName.equals("") && warehouseName.length() > 0)
        {
            if (!"".equals(productName) && !productName.equals("") && productName.length() > 0)
            {
                if (!"".equals(qty) && !qty.equals(null) && qty.length() > 0)
                {
                    if (!"".equals(price) && !price.equals(null) && price.length() > 0)
                    {
                        if (!"".equals(amount) && !amount.equals(null) && amount.length() > 0)
                        {
                            try
                            {
                                if (Double.parseDouble(qty) < 0.0)
                                {
                                    Toast.makeText(getApplicationContext(), getString(R.string.sc_qtyinfo), 1000).show();
                                }
                                else
                                {
                                    valid = true;
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), getString(R.string.sj_pls_input_amount), 1000).show();
                            this.amountEdit.requestFocus();
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.sj_pls_input_price), 1000).show();
                        this.netPriceEdit.requestFocus();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.sj_pls_input_quantity), 1000).show();
                    this.qtyEdit.requestFocus();
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), getString(R.string.sj_pls_input_product_name), 1000).show();
                this.productLayout.requestFocus();
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), getString(R.string.sj_pls_input_warehouse_name), 1000).show();
            this.warehouseLayout.requestFocus();
        }
        return valid;
    }

    /**
     * There are three outcomes. With no selected product id (0 or less), a confirm/clear dialog
     * appears and nothing is saved. With docId "0", a non-empty cart is saved, the sequence
     * advances, a success toast names orderNo and the form resets, while an empty cart only shows
     * a toast. Any other docId does nothing but close the database.
     */
    static void submitOrder(Sales_new_quick_input activity)
    {
        ProductTransactionDb productTransactionDb = new ProductTransactionDb(activity);
        String docId = activity.docIdText.getText().toString().trim();
        String orderNo = activity.orderNoText.getText().toString().trim();
        activity.productAutoText.getText().toString().trim();
        if (activity.selectedProductId <= 0L)
        {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.sales_new_quick_input_dialog)
                    .setMessage(R.string.sales_new_quick_input_message)
                    .setPositiveButton(R.string.l_loginAlertButton, new QuickSalesConfirmDialogListener(activity))
                    .setNegativeButton(activity.getString(R.string.lqj_cancel),
                            new QuickSalesClearDialogListener(activity)).show();
        }
        else if ("0".equals(docId))
        {
            if (!activity.cartItems.isEmpty())
            {
                productTransactionDb.saveProductDocs(activity, activity.cartItems);
                if (OrderNoSettings.isSequenceEnabled(activity, activity.bizType))
                {
                    // The counter advances only after saveProductDocs has returned. Example:
                    // docSequence 41 is stored as 42, which generateOrderNo then reads through
                    // resetForm.
                    OrderNoSettings.setSequence(activity, activity.bizType, activity.docSequence + 1L);
                }
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.sales_new_orderCreatedSuccess1) + orderNo
                                + activity.getString(R.string.sales_new_orderCreatedSuccess2), 1000).show();
                // resetForm generates the next order number, so it must run after the sequence
                // update above, or it would get the same sequence again.
                activity.resetForm();
            }
            else
            {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sales_new_noItem), 1000).show();
            }
        }
        productTransactionDb.close();
    }

    /**
     * Repeats the onCreate start-up values for a fresh document, with the item number set to "10".
     * The warehouse, bizType, selectedProductId and editIndex are kept. cartItems gets a new list
     * rather than being cleared, so any reference to the old list still holds the saved items.
     */
    final void resetForm()
    {
        this.docTime = System.currentTimeMillis();
        this.calendar = Calendar.getInstance();
        this.dateText.setText(this.calendar.get(Calendar.YEAR) + "-" + (1 + this.calendar.get(Calendar.MONTH)) + "-" + this.calendar.get(Calendar.DAY_OF_MONTH));
        this.lastSavedId = 0L;
        this.bpartnerId = 0L;
        this.cartItems = new ArrayList<HashMap<String, Object>>();
        this.discountEdit.setText("100");
        this.docIdText.setText("0");
        this.itemNoEdit.setText("10");
        this.qtyEdit.setText("1");
        this.productIdText.setText("");
        this.productText.setText("");
        this.productAutoText.setText("");
        this.barcodeEdit.setText("");
        this.netPriceEdit.setText("0.00");
        this.bpartnerText.setText("");
        this.orderReceivedEdit.setText("0.00");
        this.orderAmountText.setText("0.00");
        this.commentEdit.setText("");
        generateOrderNo();
        if ((isOrderExisting(this.docNo)) && (this.windowId.equals("1208")))
        {
            Toast.makeText(getApplicationContext(), getString(R.string.sales_new_orderExisting), 1000).show();
        }
    }

    /**
     * Runs on every onResume. Each view gets a string tag before GuideHelper is called for it. The
     * badges on the two title buttons are given the same listeners the buttons use.
     */
    public void initGuideTags()
    {
        this.submitButton.setTag("ixsalia_sales_quick_submit");
        GuideHelper.showBadgeWithClick(this, getString(R.string.ordersave), R.id.ui_titlebar_help_btn, this.submitClickListener);
        this.backButton.setTag("ixsalia_sales_quick_back");
        GuideHelper.showBadgeWithClick(this, getString(R.string.ui_titlebar_back), R.id.ui_titlebar_back_btn, this.backClickListener);
        findViewById(R.id.sales_new_productLayout).setTag("ixsalia_sales_quick_product_name");
        GuideHelper.showBadgeForView(this, R.id.sales_new_productLayout);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The Umeng onPause and onResume calls are paired in these lifecycle methods, so the
        // analytics session follows the screen's visibility.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        initGuideTags();
    }

    protected String text = "";
    /**
     * Set in onCreate from the type default or WarehouseDao's default, and replaced by a warehouse
     * pick. addCurrentItem stores it in each item and passes it to the stock call.
     */
    long warehouseId = 0L;
    /**
     * 0 means no partner is chosen. The history-price override in onActivityResult needs a
     * non-zero value.
     */
    long bpartnerId = 0L;
    /**
     * Set by a product pick, by loadProductByName and by addCurrentItem's name lookup. submitOrder
     * refuses to save while it is 0 or less.
     */
    long selectedProductId;
    /**
     * Only assigned when a sequence is enabled for the type. submitOrder stores this value plus
     * one after a save.
     */
    protected long docSequence;
    long docTime;
    public int displayMode = 0;
    com.ixsalia.ui.edittext.EditText discountEdit;
    EditText itemNoEdit;
    com.ixsalia.ui.edittext.EditText qtyEdit;
    com.ixsalia.ui.edittext.EditText netPriceEdit;
    com.ixsalia.ui.edittext.EditText amountEdit;
    EditText commentEdit;
    EditText barcodeEdit;
    com.ixsalia.ui.edittext.EditText orderReceivedEdit;
    public AutoCompleteTextView productAutoText;
    public Button backButton;
    public Button submitButton;
    protected EditText productEdit;
    /**
     * "0" marks a new document. submitOrder saves the cart only while this reads exactly "0".
     */
    TextView docIdText;
    protected TextView dateText;
    protected TextView warehouseText;
    public TextView productText;
    protected TextView orderNoText;
    protected TextView bpartnerText;

    public TextView orderNoLabel;
    public TextView orderAmountLabel;
    public TextView orderReceivedLabel;
    public TextView netPriceLabel;
    public TextView amountLabel;
    public TextView warehouseLabel;
    protected TextView historyText;
    protected TextView moreFieldText;
    TextView orderAmountText;
    /**
     * Empty when the typed product name matched no product in addCurrentItem.
     */
    TextView productIdText;
    TextView unitIdText;
    private TextView unitText;
    private Button scanButton;


    public LinearLayout discountLayout;
    public LinearLayout bpartnerLayout;



    private LinearLayout headerLayout;

    private LinearLayout dateLayout;


    private LinearLayout orderNoLayout;




    protected LinearLayout warehouseLayout;




    public LinearLayout productLayout;
    protected LinearLayout orderReceivedLayout;
    LinearLayout hiddenLayout;

    /**
     * Set from the window id in onCreate. It picks the warehouse type, the price column, the stock
     * direction and which cart branch stores items.
     */
    public String bizType;
    /**
     * Replaced by generateOrderNo and by an order-number pick. onCreate and resetForm check it for
     * duplicates.
     */
    public String docNo;
    /**
     * Static fields are overwritten by each onCreate and are shared by every instance of this
     * class.
     */
    private static String userPhone;
    private static long userId;
    private static long shopId;
    private long lastSavedId = 0L;
    /**
     * Holds one string map per line item, in entry order. resetForm replaces the list instead of
     * clearing it.
     */
    List<HashMap<String, Object>> cartItems;
    /**
     * -1 means the next addCurrentItem appends. A value of 0 or more names the cart position it
     * replaces.
     */
    int editIndex = -1;
    protected static String windowId;
    protected static String lastWindowId;
    /**
     * Holds the document date shown in dateText and the starting value for the date-picker dialog.
     */
    Calendar calendar;
}
