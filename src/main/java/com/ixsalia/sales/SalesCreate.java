/*
 * Builds and submits one stock order document. loadSettings picks the transaction type from the
 * stored window id. onCreate wires every listener, reads the settings, picks a default warehouse,
 * seeds an empty item list and shows the header view. From then on two views alternate:
 * showItemPanel edits one line, and refreshSummary shows the header with its totals. Pickers are
 * started with request codes 0 to 5, and onActivityResult reads most of their results back from
 * shared preferences, except the template result, which comes from the returned intent. Lines live
 * in items as string-keyed maps and are addressed through editIndex; saveOrderTemplate stamps the
 * header into them, validates them, stores them and hands off to AfterSubmitActivity.
 */
package com.ixsalia.sales;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.bpartner.filter.BPartner;
import com.ixsalia.bpartner.BusinessPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.setting.OrderNoInput;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.sales.order.OrderTemplateList;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.stock.Stock;
import com.ixsalia.template.AllTemplateList;
import com.ixsalia.ui.SelectionCallback;
import com.ixsalia.ui.TemplateNameDialog;
import com.ixsalia.ui.edittext.EditText;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.warehouse.Warehouse;
import com.ixsalia.warehouse.query.WarehouseDao;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 这个类完成四个功能：开单/退货/采购/采购退货
 */
public class SalesCreate extends MainRootActivity {

    /**
     * Type code set from windowId in loadSettings. It stays empty when the window id matches none
     * of the mapped values, and it is copied into every item map and into the picker intents.
     */
    public String transactionType = "";
    /**
     * Written into each item under "nStcokDirection"; this class never assigns it, so here it
     * keeps its empty default.
     */
    protected String stockDirection = "";

    /**
     * These fields are static, so every instance shares them and each loadSettings call overwrites
     * them; userPhone becomes part of generated order numbers.
     */
    private static String userPhone;
    private static long shopId;
    private static long userId;
    /**
     * 业务类型，是开单、退货、采购
     */
    protected static String windowId;

    public Button backBtn;
    public Button helpBtn;
    protected Button helpBtn2;

    LinearLayout headerLayout;
    LinearLayout itemLayout;
    public TextView historyTv;
    protected LinearLayout historyLayout;
    public TextView docIdText;
    public LinearLayout dateLayout;
    /**
     * 负责记账时间的selector
     */
    protected TextView dateText;
    public LinearLayout orderNoLayout;
    public TextView orderNoText;
    public LinearLayout bpartnerLayout;
    protected TextView bpartnerText;
    protected TextView itemTitleText;
    public LinearLayout discountLayout;
    protected LinearLayout receivedLayout;

    /**
     * Current order number. In sequence mode it comes from OrderNoSettings; otherwise it is built
     * from prefix, phone and time. It is replaced when the user enters a number through picker
     * result 4.
     */
    public String orderNo;
    /**
     * Read only in sequence mode; saveOrderTemplate stores orderSeq + 1 after a successful save.
     */
    protected long orderSeq;

    /**
     * Warehouse used for new lines and for stock checks; set from the default warehouse in
     * onCreate and from picker result 2.
     */
    long warehouseId = 0L;
    /**
     * 0 means no partner is chosen; buildSmsArgs then returns null.
     */
    public long partnerId = 0L;
    long productId;
    /**
     * Booking date in epoch milliseconds; starts at creation time and is replaced when a date is
     * picked.
     */
    long orderDate;


    protected Button tempDeleteBtn;
    protected Button saveContinueBtn;
    public LinearLayout templateChooseLayout;
    public Button templateDelBtn;
    public Button templateSaveBtn;
    protected LinearLayout warehouseLayout;
    protected TextView warehouseText;
    public LinearLayout productLayout;
    protected TextView productText;
    /**
     * 订单Letter
     */
    public TextView orderNoLabel;
    /**
     * 订单总额Letter
     */
    public TextView orderAmountLabel;
    /**
     * 已收Letter
     */
    public TextView receivedLabel;
    /**
     * 单价Letter
     */
    public TextView netPriceLabel;
    /**
     * 金额Letter
     */
    public TextView amountLabel;

    /**
     * Item lines, each a map from keys such as "nProductID" or "fPrice" to string values. The
     * adapter reads this list directly, so after the list is replaced it must be bound again
     * through refreshItemAdapter.
     */
    public ArrayList<HashMap<String, Object>> items;
    SimpleAdapter listAdapter;

    /**
     * Position in items of the line being edited, or -1 while a new line is being entered.
     */
    int editIndex = -1;

    /**
     * Item number as last computed by nextItemId; addOrUpdateItem writes it into the item number
     * field after an append.
     */
    private long itemCounter = 0L;

    /**
     * Holds the picked date. It is created in onCreate, so the date dialog depends on onCreate
     * having run.
     */
    Calendar calendar;

    public int itemState = 0;

    private ImageView itemImage;
    private LinearLayout itemListLayout;
    ListView itemListView;

    EditText discountEdit;

    android.widget.EditText itemNoEdit;
    TextView productIdText;
    android.widget.EditText barcodeEdit;
    Button scanBtn;

    EditText qtyEdit;
    TextView unitIdText;
    TextView unitText;
    EditText netPriceEdit;
    EditText amountEdit;
    android.widget.EditText itemTextEdit;
    private LinearLayout addItemLayout;
    private android.widget.EditText contactEdit;
    android.widget.EditText contactMobileEdit;
    android.widget.EditText commentEdit;

    public TextView orderAmountText;
    public EditText receivedEdit;


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While the item panel is open, back discards the line inputs and returns to the
            // header view instead of closing the screen.
            if (itemLayout.getVisibility() == View.VISIBLE) {
                clearItemInputs();
                refreshSummary();
            } else {
                finish();
            }
        }
    };

    View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks for a name and then saves the whole order through saveOrderTemplate.
            showSaveDialog();
        }
    };

    View.OnClickListener templateChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //开启消费订单作为模板的列表Activity
            Intent intent = new Intent(SalesCreate.this, AllTemplateList.class);
            // Request code 5 is handled in onActivityResult, where the chosen template replaces
            // the current items.
            startActivityForResult(intent, 5);
        }
    };

    View.OnClickListener templateSaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTemplateNameDialog(selectionCallback);
        }
    };

    /**
     * 输入模板名称后的回调
     */
    SelectionCallback selectionCallback = new SelectionCallback() {
        @Override
        public void onSelected(String selection) {

            // Blank or whitespace-only names are ignored, so nothing is saved.
            if (selection.trim().equals(""))
                return;

            saveOrderTemplate(selection);
        }
    };

    View.OnClickListener help2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view returns to the header with new totals only after the line is accepted; a
            // rejected line keeps the item panel open with its inputs.
            if (addItem()) {
                refreshSummary();
            }
        }
    };

    View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SalesCreate.this, Sales.class);
            // The history screen gets this document's type code so it can show documents of the
            // same kind.
            intent.putExtra("BusinessType", transactionType);
            startActivity(intent);
        }
    };

    View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            /*
             * 扫描之后返回一个结果，转到onActivityResult函数中通过resultCode、requestCode区别处理
             */
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            // Restricts the scanner to one-dimensional barcodes; the result comes back under
            // request code 0.
            intent.putExtra("SCAN_MODE", "ONE_D_MODE");
            startActivityForResult(intent, 0);
        }
    };

    View.OnClickListener bpartnerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SalesCreate.this, BusinessPartner.class);
            // The type code is passed only when known, while the window id and current partner id
            // are always passed; the chosen partner comes back under request code 1.
            if (!transactionType.equals(""))
                intent.putExtra("windowId", transactionType);
            intent.putExtra("sWindowId", windowId);
            intent.putExtra("title", v.getContentDescription());
            intent.putExtra("nBPartnerID", partnerId);
            intent.putExtra("enabledStatus", 0);
            startActivityForResult(intent, 1);
        }
    };

    View.OnClickListener warehouseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SalesCreate.this, Warehouse.class);
            intent.putExtra("windowId", transactionType);
            // loadSettings always maps window "16" to "100002", so for that window this condition
            // holds and the extra transaction code is added.
            if (windowId.equals("16") && !transactionType.equals("100001"))
                intent.putExtra("sProductTransacCode", "200021");
            startActivityForResult(intent, 2);
        }
    };

    View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SalesCreate.this, Stock.class);
            // The stock list is scoped to the current warehouse; the chosen product fills the line
            // under request code 3.
            intent.putExtra("nWarehouseID", warehouseId);
            intent.putExtra("sProductTransacType", transactionType);
            startActivityForResult(intent, 3);
        }
    };

    View.OnClickListener orderNoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SalesCreate.this, OrderNoInput.class);
            intent.putExtra("sProductTransacType", transactionType);
            // The entered order number comes back under request code 4.
            startActivityForResult(intent, 4);
        }
    };

    View.OnClickListener addItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new item starts from cleared inputs with the next item number, and editIndex is
            // reset to -1.
            editIndex = -1;
            clearItemInputs();
            // With three lines in items the field shows 4; with an empty list nextItemId returns 1
            // without writing it, so the returned value is written here.
            itemNoEdit.setText(String.valueOf(nextItemId()));
            showItemPanel();
        }
    };

    View.OnClickListener deleteTempClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteTempItem();
        }
    };

    View.OnClickListener saveContinueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (addItem()) {
                // After a line is stored, nextItemId writes items.size() + 1 into the item number
                // field and the panel stays open for the next line; after a third line it shows 4.
                nextItemId();
            }
        }
    };

    /**
     * 点击列表中的商品，将其参数放到商品编辑界面中
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes items directly, which relies on refreshItemAdapter binding
            // exactly one row per map.
            HashMap<String, Object> selectedMap = items.get(position);
            // Setting editIndex before showItemPanel makes the panel show the delete button, and
            // makes addItem replace this line instead of appending.
            editIndex = position;
            itemNoEdit.setText(String.valueOf(selectedMap.get("sItemNo")));
            productIdText.setText(String.valueOf(selectedMap.get("nProductID")));
            productText.setText(String.valueOf(selectedMap.get("sProductName")));
            // The watcher is detached while the stored barcode is written, so it reacts only to
            // edits made in the field itself.
            barcodeEdit.removeTextChangedListener(barcodeWatcher);
            barcodeEdit.setText(String.valueOf(selectedMap.get("sBarcode")));
            barcodeEdit.addTextChangedListener(barcodeWatcher);
            // Setting quantity and price fires qtyWatcher and priceWatcher, which recompute the
            // amount; the stored fAmount written next then replaces what they computed.
            qtyEdit.setText(String.valueOf(selectedMap.get("nProductQty")));
            netPriceEdit.setText(String.valueOf(selectedMap.get("fPrice")));
            amountEdit.setText(String.valueOf(selectedMap.get("fAmount")));
            unitIdText.setText(String.valueOf(selectedMap.get("nProductUnit")));
            unitText.setText(String.valueOf(selectedMap.get("sProductUnitName")));
            itemTextEdit.setText(String.valueOf(selectedMap.get("sItemText")));
            showItemPanel();
        }
    };

    /**
     * 折扣变化时重新计算总价
     */
    TextWatcher discountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every discount edit recomputes the totals and also switches back to the header view,
            // because refreshSummary always does both.
            refreshSummary();
        }
    };

    TextWatcher barcodeWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    TextWatcher qtyWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String qty = qtyEdit.getText().toString().trim();
            String price = netPriceEdit.getText().toString().trim();

            String msg = "";

            // An empty value or a lone "." in either field clears the amount instead of being
            // parsed. Otherwise the amount is price times quantity: qty "2" and price "3.5" give
            // "7.0".
            if (qty.equals("") || qty.equals(".") || price.equals("") || price.equals(".")) {
                msg = "";
            } else {
                double total = Double.parseDouble(price) * Double.parseDouble(qty);
                msg = String.valueOf(total);
            }
            amountEdit.setText(msg);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    TextWatcher priceWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String qty = qtyEdit.getText().toString().trim();
            String price = netPriceEdit.getText().toString().trim();

            // Unlike qtyWatcher, an incomplete quantity or price leaves the current amount
            // untouched.
            if (!(qty.equals("") || qty.equals(".") || price.equals("") || price.equals("."))) {
                double total = Double.parseDouble(price) * Double.parseDouble(qty);
                amountEdit.setText(String.valueOf(total));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    View.OnClickListener dateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dialog id 1 is built in onCreateDialog; Android's managed dialogs create it once and
            // then reuse it.
            showDialog(1);
        }
    };

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // The month index is zero-based in both DatePicker and Calendar, so it is stored as
            // given. The time of day kept in calendar is the time at which onCreate created it.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            orderDate = calendar.getTimeInMillis();
            // Shown as year-month-day with the month raised by one and no zero padding, so month
            // index 0 appears as 1.
            dateText.setText(new StringBuilder()
                    .append(year).append("-")
                    .append(monthOfYear + 1).append("-")
                    .append(dayOfMonth));
        }
    };


    /**
     * Packs the success text, the creating class, the document id, the partner, the type, the
     * history class and the SMS data under fixed extra keys for AfterSubmitActivity. It then
     * finishes this activity, so going back from the next screen does not return here.
     */
    final void goToAfterSubmit(String successInfo, String createClassName, String docId,
                               long partnerId, String transactionType, String historyClassName,
                               boolean smsEnabled, String[] smsContent) {
        Intent intent = new Intent();
        intent.putExtra("create_activity_success_info", successInfo);
        intent.putExtra("create_activity_class_name", createClassName);
        intent.putExtra("create_activity_doc_id", docId);
        intent.putExtra("create_activity_nBPartnerID", partnerId);
        intent.putExtra("history_activity_sProductTransacType", transactionType);
        intent.putExtra("history_activity_class_name", historyClassName);
        intent.putExtra("create_activity_sms_enabled", smsEnabled);
        intent.putExtra("create_activity_sms_content", smsContent);

        intent.setClass(SalesCreate.this, AfterSubmitActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * 添加或者更新一个item
     *
     * @param item the item
     */
    private void addOrUpdateItem(HashMap<String, Object> item) {
        // An update replaces the line in place and keeps the inputs. An append clears the inputs
        // and writes itemCounter, the value from the last nextItemId call, into the item number
        // field. Both paths reset editIndex to -1.
        if (editIndex >= 0) {
            items.set(editIndex, item);
            editIndex = -1;
        } else {
            items.add(item);
            editIndex = -1;
            clearItemInputs();
            itemNoEdit.setText(itemCounter + "");
        }
    }

    boolean isSmsEnabled(String windowId) {
        AppPreferences pref = new AppPreferences(this);
        // Codes are compared by reference. transactionType is assigned from the same literals in
        // loadSettings, and equal string literals are a single interned object, so those values
        // match. Each of the four codes selects its own preference flag, and any other value gives
        // false.
        if (windowId == "100001") {
            return pref.isSaleNewSmsEnabled();
        } else if (windowId == "100015") {
            return pref.isSaleReturnSmsEnabled();
        } else if (windowId == "100002") {
            return pref.isPurchaseNewSmsEnabled();
        } else if (windowId == "100016") {
            return pref.isPurchaseReturnSmsEnabled();
        } else {
            return false;
        }
    }

    private static boolean matchesType(String CharSqu, Class<?> cls) {
        // For Long the text must be digits only, so "-1", "" and "null" fail. For Double it must
        // start with a digit, so "2.5" and "3" pass. Any other class returns false.
        if (cls == Long.class) {
            return CharSqu.matches("[0-9]+");
        } else if (cls == Double.class) {
            return CharSqu.matches("[0-9]+.?[0-9]*");
        }
        return false;
    }

    /**
     * 保存订单，订单头使用单据前缀加上传入的名称
     */
    private void saveOrderTemplate(String name) {
        // With no lines, only a message is shown.
        if (items.isEmpty()) {
            Toast.makeText(this, getString(R.string.sales_new_noItem), 1000).show();
        } else {
            // Header values are stamped into the lines before validation, and from here on items
            // refers to the returned list.
            items = applyDiscount(items);
            // This instance is created and dropped; the save below goes through static methods.
            new OrderTemplateList(this);
            SalesOrderDoc db = new SalesOrderDoc(this);
            // Saving requires every line to pass validateItems and the stock check; db is released
            // on both branches.
            if (validateItems(items) && db.hasEnoughStock(items)) {
                // The stored name is the type abbreviation followed by the entered name, saved
                // with the current time.
                OrderTemplateList.saveOrderList(items, OrderTemplateList.getTypeAbbr(transactionType) + name,
                        System.currentTimeMillis(), OrderTemplateList.getTypeName(transactionType), false);
                db.release();
                // Advances the stored sequence only in sequence mode, so the next order gets the
                // following number.
                if (OrderNoSettings.isSequenceEnabled(this, transactionType)) {
                    OrderNoSettings.setSequence(this, transactionType, orderSeq + 1L);
                }
                // goToAfterSubmit starts the next screen and calls finish, but finish does not end
                // this method, so the lines are still cached under orderNo afterwards.
                goToAfterSubmit(getString(R.string.sales_new_orderCreatedSuccess1)
                                + orderNoText.getText().toString().trim()
                                + getString(R.string.sales_new_orderCreatedSuccess2),
                        getLocalClassName(), orderNo, partnerId, transactionType, Sales.class.getName(),
                        isSmsEnabled(transactionType), buildSmsArgs());
                AppPreferences pref = new AppPreferences(this);
                pref.saveObject(orderNo, items);
                pref.clearCachedPrefs();
                finish();
            } else {
                db.release();
            }
        }
    }

    static boolean validateItems(
            ArrayList<HashMap<String, Object>> items) {
        // Whole numbers are required for warehouse, type and unit, and decimals for quantity and
        // price; the loop stops at the first failing line. An empty list returns true. Values are
        // joined with "", so a missing key turns into "null" and fails.
        boolean b = true;
        for (HashMap<String, Object> hash : items) {
            b = matchesType(hash.get("nWarehouseID") + "", Long.class);
            if (b == false)
                break;
            b = matchesType(hash.get("nProductTransacType") + "", Long.class);
            if (b == false)
                break;
            b = matchesType(hash.get("nProductUnit") + "", Long.class);
            if (b == false)
                break;
            b = matchesType(hash.get("nProductQty") + "", Double.class);
            if (b == false)
                break;
            b = matchesType(hash.get("fPrice") + "", Double.class);
            if (b == false)
                break;
        }
        return b;
    }

    private void showSaveDialog() {
        // Unlike selectionCallback, this callback passes blank names on to saveOrderTemplate as
        // well.
        new TemplateNameDialog(this, transactionType, new SelectionCallback() {
            @Override
            public void onSelected(String selection) {
                saveOrderTemplate(String.valueOf(selection));
            }
        }).show();
    }

    /**
     * 读取商品输入并加入列表
     *
     * @return 是否已添加
     */
    boolean addItem() {
        // All four missing-field cases show the same message. The quantity is parsed only after it
        // is known to be non-empty.
        if (CommonUtil.isEmptyString(productText.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.sj_pls_input_name), 1000).show();
        } else if (CommonUtil.isEmptyString(qtyEdit.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.sj_pls_input_name), 1000).show();
        } else if (CommonUtil.isEmptyString(netPriceEdit.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.sj_pls_input_name), 1000).show();
        } else if (CommonUtil.isEmptyString(amountEdit.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.sj_pls_input_name), 1000).show();
        } else if (Double.parseDouble(qtyEdit.getText().toString().trim()) <= 0.0) {
            Toast.makeText(getApplicationContext(), getString(R.string.sj_input_0), 1000).show();
        } else {
            // The map mixes header values, read at this moment, with line values; applyDiscount
            // writes the header values again at save time.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("_id", docIdText.getText().toString().trim());
            map.put("sOrderNo", orderNoText.getText().toString().trim());
            map.put("nProductTransacType", transactionType);
            map.put("nStcokDirection", stockDirection);
            map.put("nBPartnerID", String.valueOf(partnerId));
            map.put("sBPartnerContact", bpartnerText.getText().toString().trim());
            map.put("sBPartnerMobile", contactMobileEdit.getText().toString().trim());
            map.put("fDiscount", discountEdit.getText().toString().trim());
            map.put("nDateTime", String.valueOf(orderDate));
            map.put("sText", commentEdit.getText().toString().trim());
            map.put("sItemNo", itemNoEdit.getText().toString().trim());
            map.put("nProductID", productIdText.getText().toString().trim());
            map.put("nWarehouseID", String.valueOf(warehouseId));
            map.put("sWarehouseName", warehouseText.getText().toString().trim());
            map.put("sProductName", productText.getText().toString().trim());
            map.put("sBarcode", barcodeEdit.getText().toString().trim());
            map.put("nProductQty", qtyEdit.getText().toString().trim());
            map.put("nProductUnit", unitIdText.getText().toString().trim());
            map.put("sProductUnitName", unitText.getText().toString().trim());
            map.put("fPrice", netPriceEdit.getText().toString().trim());
            // fAmount falls back to "0" when the amount is empty, and fReceived always starts at
            // "0".
            map.put("fAmount", amountEdit.getText().toString().trim().equals("") ? "0"
                    : amountEdit.getText().toString().trim());
            map.put("fReceived", "0");
            map.put("sItemText", itemTextEdit.getText().toString().trim());
            // Types "100015" and "100002" store the line without a stock check. "100001" and
            // "100016" need checkStock to pass. Any other type, including the empty default,
            // rejects the line.
            if (transactionType.equals("100015") || transactionType.equals("100002")) {
                addOrUpdateItem(map);
                return true;
            }
            if ((transactionType.equals("100001") || transactionType.equals("100016")) && checkStock()) {
                addOrUpdateItem(map);
                return true;
            }
        }
        return false;
    }

    void showItemPanel() {
        headerLayout.setVisibility(View.GONE);
        itemLayout.setVisibility(View.VISIBLE);

        TextView title = (TextView) findViewById(R.id.ui_titlebar_txt);
        // A title is set only for these four window ids; any other id keeps the current title.
        if (windowId.equals("1208")) {
            title.setText(getString(R.string.mainmenu_sales) + "-"
                    + getString(R.string.sales_new_itemTxt));
        }
        if (windowId.equals("1209")) {
            title.setText(getString(R.string.order_type_sale_return)
                    + "-" + getString(R.string.sales_new_itemTxt));
        }
        if (windowId.equals("1205")) {
            title.setText(getString(R.string.order_type_purchase) + "-"
                    + getString(R.string.sales_new_itemTxt));
        }
        if (windowId.equals("1206")) {
            title.setText(getString(R.string.order_type_purchase_return)
                    + "-" + getString(R.string.sales_new_itemTxt));
        }

        // The header save button is hidden and the second button, which adds the line, is shown.
        helpBtn.setText(getString(R.string.ordertempsave));
        helpBtn2.setVisibility(View.VISIBLE);
        helpBtn.setVisibility(View.GONE);

        // In edit mode the delete button appears, and the save-and-continue button keeps whatever
        // visibility it already had.
        if (editIndex == -1) {
            saveContinueBtn.setVisibility(View.VISIBLE);
            tempDeleteBtn.setVisibility(View.GONE);
        } else {
            tempDeleteBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除正在编辑的商品，未在编辑时只清空输入
     */
    void deleteTempItem() {
        // Removing by editIndex shifts later lines down by one; item numbers already stored in
        // them are not renumbered.
        if (editIndex >= 0) {
            items.remove(editIndex);
            editIndex = -1;
            clearItemInputs();
            refreshSummary();
        } else {
            clearItemInputs();
        }
    }

    final String[] buildSmsArgs() {
        String[] smsArgs;
        // With no partner there is nothing to address, so the caller receives null.
        if (partnerId == 0) {
            smsArgs = null;
        } else {
            String bpartner = bpartnerText.getText().toString().trim();
            String orderAmount = receivedEdit.getText().toString().trim();
            String orderNo = orderNoText.getText().toString().trim();

            // Six entries in fixed order: partner id, partner text, type, the received field's
            // amount, order number, and booking date in milliseconds.
            smsArgs = new String[]{String.valueOf(partnerId), bpartner, transactionType,
                    orderAmount, orderNo, String.valueOf(orderDate)};
        }
        return smsArgs;
    }

    /**
     * 每一个item的动态布局
     */
    private void refreshItemAdapter() {
        // A new adapter is built on every call, binding five keys to five row views; SimpleAdapter
        // shows an empty text for a missing key.
        listAdapter = new SimpleAdapter(this, items, R.layout.simpletextview_9, new String[]{
                "sProductName", "fAmount", "fPrice",
                "nProductQty", "sItemNo"},
                new int[]{R.id.productTextValue, R.id.amountTextValue, R.id.priceTextValue,
                        R.id.qtyTextValue, R.id.itemIDTextValue});
        // Prints the whole list to standard output on every refresh.
        System.out.println(items);
        itemListView.setAdapter(listAdapter);

    }

    final void clearItemInputs() {
        // The quantity resets to "1" rather than to empty. editIndex is left alone, so callers
        // reset it themselves.
        itemNoEdit.setText("");
        productIdText.setText("");
        productText.setText("");
        barcodeEdit.setText("");
        qtyEdit.setText("1");
        netPriceEdit.setText("");
        amountEdit.setText("");
        itemTextEdit.setText("");
        unitText.setText("");
        unitIdText.setText("");
    }

    /**
     * 将订单头的信息写入商品列表
     *
     * @param list the list
     * @return the array list
     */
    public final ArrayList<HashMap<String, Object>> applyDiscount(ArrayList<HashMap<String, Object>> list) {
        // Each header value is read from its field now; the order of the entries in arr is what
        // SalesOrderDoc.applyDiscount receives.
        String orderNo = orderNoText.getText().toString().trim();
        String contact = bpartnerText.getText().toString().trim();
        String contactMobile = contactMobileEdit.getText().toString().trim();
        String discount = discountEdit.getText().toString().trim();
        String comment = commentEdit.getText().toString().trim();
        String received = receivedEdit.getText().toString().trim();
        String date = String.valueOf(orderDate);
        String bpartnerId = String.valueOf(partnerId);
        String tradeType = transactionType;
        /*
         * 完成订单的通用内容
         */
        String[] arr = new String[]{orderNo, contact, contactMobile,
                discount, comment, received, date, bpartnerId, tradeType};
        SalesOrderDoc db = new SalesOrderDoc(this);
        ArrayList<HashMap<String, Object>> al = SalesOrderDoc.applyDiscount(list, arr);
        db.release();
        return al;
    }

    public void showTemplateNameDialog(SelectionCallback callback) {
        new TemplateNameDialog(this, transactionType, callback).show();
    }

    /**
     * Restore header.
     *
     * @param extra 0, nBPartnerID<br>
     *              1, contactMobile<br>
     *              2, discount<br>
     *              3, comment<br>
     *              4, bpartner
     */
    public final void restoreHeader(String[] extra) {
        // Long.valueOf throws NumberFormatException if the stored partner id is not numeric.
        partnerId = Long.valueOf(extra[0]);
        contactMobileEdit.setText(extra[1]);
        discountEdit.setText(extra[2]);
        commentEdit.setText(extra[3]);
        bpartnerText.setText(extra[4]);

        // Both amount fields get the sum without the discount; picker result 5 runs refreshSummary
        // afterwards, which replaces them with the discounted values.
        SalesOrderDoc db = new SalesOrderDoc(this);
        double total = db.sumAmount(items);
        db.release();

        orderAmountText.setText(String.valueOf(total));
        receivedEdit.setText(String.valueOf(total));
    }

    /**
     * 检查当前仓库的库存是否足够
     */
    protected boolean checkStock() {
        String itemId = productIdText.getText().toString().trim();
        String qty = qtyEdit.getText().toString().trim();
        SalesOrderDoc db = new SalesOrderDoc(this);
        // The direction is 1 for "100002" and "100015" and -1 otherwise. Because addItem calls
        // this only for "100001" and "100016", it is -1 on that path.
        int direction = (transactionType.equals("100002")
                || transactionType.equals("100015")) ? 1 : -1;
        boolean enough = SalesOrderDoc.updateStock(itemId, qty, String.valueOf(warehouseId), direction);
        db.release();

        /*
         * 如果库存不够，则提示错误
         */
        if (!enough) {
            // The message starts with the warehouse name so the user sees which warehouse is
            // short.
            String msg = warehouseText.getText().toString().trim() + " "
                    + getString(R.string.sales_new_notEnoughStock);
            Toast.makeText(getApplicationContext(), msg, 1000).show();
        }
        return enough;
    }

    /**
     * 载入设置<br>
     * 初始化店铺id、用户id、手机、窗口id、事务类型
     *
     */
    public final void loadSettings() {
        final SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Missing keys default to "1", and parseLong throws if a stored shop or user id is not
        // numeric.
        shopId = Long.parseLong(settings.getString("shop_id", "1"));
        userId = Long.parseLong(settings.getString("user_id", "1"));
        userPhone = settings.getString("user_phone", "");
        windowId = settings.getString("sWindowID", "1");


        // Prints the window id to standard output.
        System.out.println("---" + windowId);

        /*根据窗口ID确定交易的类型*/
        if (windowId.equals("1208") || windowId.equals("1239") || windowId.equals("1251")) {
            transactionType = "100001";
        }
        if (windowId.equals("1209") || windowId.equals("1252")) {
            transactionType = "100015";
        }
        if (windowId.equals("1205") || windowId.equals("1240")) {
            transactionType = "100002";
        }
        if (windowId.equals("1206")) {
            transactionType = "100016";
        }
        if (windowId.equals("14")) {
            transactionType = "100001";
        }
        if (windowId.equals("15")) {
            transactionType = "100015";
        }
        if (windowId.equals("16")) {
            transactionType = "100002";
        }
        if (windowId.equals("17")) {
            transactionType = "100016";
        }

    }

    /**
     * 载入已经存在的订单
     *
     */
    public final void loadExistingOrder() {
        SalesOrderDoc db = new SalesOrderDoc(this);
        boolean existing = db.existsOrder(this.orderNo);
        // Only a number that already exists triggers the lookup; a new number leaves the partner
        // fields as they are.
        if (existing) {
            // The number is shown in red to mark it as already used.
            orderNoText.setTextColor(Color.rgb(238, 0, 0));
            Toast.makeText(getApplicationContext(), getString(R.string.sales_new_orderExisting), 1000)
                    .show();

            //从单据表中查询出往来单位
            ProductTransactionDb reader = new ProductTransactionDb(this);
            String orderNo = this.orderNo;
            String bpartnerId;
            if (!orderNo.equals("")) {
                String[] arg = {String.valueOf(reader.shopId), orderNo};
                // Takes the partner id from the first row with this shop and order number. Rows
                // with nDeletionFlag 1 are skipped, and a null flag counts as not deleted.
                Cursor c = reader.database.rawQuery("select * from T_PRODUCTDOC where nShopID =? and sOrderNo=? and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1);",
                        arg);
                if (c.moveToFirst()) {
                    bpartnerId = c.getString(c.getColumnIndex("nBPartnerID"));
                    c.close();
                } else {
                    c.close();
                    bpartnerId = "0";
                }
            } else {
                bpartnerId = "0";
            }
            // partnerId ends up 0 when the order number is empty or no row matches.
            partnerId = Long.parseLong(bpartnerId);
            reader.close();

            BPartner f = new BPartner(this);
            Cursor c = f.queryById(partnerId);
            // The name is set only when the partner is found; otherwise bpartnerText keeps its old
            // text.
            if (c.moveToFirst()) {
                String sBPartnerName = c
                        .getString(c
                                .getColumnIndex("sName"));
                bpartnerText.setText(sBPartnerName);
            }
            c.close();
            f.close();
        }
        db.release();
    }

    public final void initOrderNo() {
        // In sequence mode both the number and the sequence come from settings, and this is the
        // only place orderSeq is set.
        if (OrderNoSettings.isSequenceEnabled(this, transactionType)) {
            orderNo = OrderNoSettings.getOrderNo(this, transactionType);
            orderNoText.setText(orderNo);
            orderSeq = OrderNoSettings.getSequence(this, transactionType);
        } else {
            String orderNoPrefix = OrderNoSettings.getOrderNoPrefix(this, transactionType);
            // Otherwise the number is the prefix, user phone and a 14-digit local timestamp joined
            // by hyphens.
            String nowTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            orderNo = orderNoPrefix + "-" + userPhone + "-" + nowTime;
            orderNoText.setText(orderNo);
        }
    }

    public final void refreshSummary() {
        // The header view replaces the item panel every time, whatever triggered the refresh.
        headerLayout.setVisibility(View.VISIBLE);
        itemLayout.setVisibility(View.GONE);

        TextView title = (TextView) findViewById(R.id.ui_titlebar_txt);
        if (windowId.equals("1208")) {
            title.setText(R.string.mainmenu_sales);
        }
        if (windowId.equals("1209")) {
            title.setText(R.string.order_type_sale_return);
        }
        if (windowId.equals("1205")) {
            title.setText(R.string.order_type_purchase);
        }
        if (windowId.equals("1206")) {
            title.setText(R.string.order_type_purchase_return);
        }
        helpBtn.setText(getString(R.string.ordersave));
        helpBtn2.setVisibility(View.GONE);
        helpBtn.setVisibility(View.VISIBLE);

        refreshItemAdapter();
        // The list height is set to the sum of every row's measured height plus the dividers, so
        // the list is as tall as all its rows; three 60 px rows with 1 px dividers give 182.
        ListView listview = this.itemListView;
        ListAdapter listAdapt = listview.getAdapter();
        if (listAdapt != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapt.getCount(); i++) {
                View listItem = listAdapt.getView(i, null, listview);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listview.getLayoutParams();
            params.height = totalHeight + listview.getDividerHeight() * (listAdapt.getCount() - 1);

            // The cast needs layout params that support margins; each side gets 10 px.
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
            margin.setMargins(10, 10, 10, 10);

            listview.setLayoutParams(params);
        }
        if (items.isEmpty()) {
            itemListLayout.setVisibility(View.GONE);
        } else {
            itemTitleText.setText(R.string.sales_new_item_next_Txt);
            itemListLayout.setVisibility(View.VISIBLE);
        }

        /*
         * 折扣为空时按100计算
         */
        String discount = discountEdit.getText().toString().trim();
        // The discount is a percentage, and an empty field counts as 100, meaning no reduction.
        discount = discount.equals("") ? "100" : discount;

        SalesOrderDoc db = new SalesOrderDoc(this);
        double total = db.sumAmount(items);
        // With a line total of 200 and discount "90", the amount is 180.0.
        double amount = Double.parseDouble(discount) * total / 100.0;

        /*
         * 计算已收实收金额
         */
        AppPreferences prefs = new AppPreferences(SalesOrderDoc.context);
        boolean editable = prefs.isPaidOrNotConf();
        prefs.clearCachedPrefs();
        // The received amount equals the discounted amount when the preference is on, and 0
        // otherwise.
        double received = editable ? amount : 0.0;
        db.release();

        /*
         * 应收及实收金额，保留两位小数
         */
        orderAmountText.setText(CommonUtil.formatTwoDecimals(amount));
        receivedEdit.setText(CommonUtil.formatTwoDecimals(received));
    }

    protected final long nextItemId() {
        // A non-empty list yields size + 1 and writes it into the item number field. An empty list
        // yields 1 and leaves the field untouched.
        if (items != null && !items.isEmpty()) {
            itemCounter = items.size() + 1;
            itemNoEdit.setText(itemCounter + "");
            return itemCounter;
        } else {
            itemCounter = 1;
            return itemCounter;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        long id;
        // Request codes match the pickers: 0 scanner, 1 partner, 2 warehouse, 3 product, 4 order
        // number, 5 template. Results other than RESULT_OK change nothing.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case RESULT_OK:
                        // Returns orientation control to the user after the scanner screen.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

                        AppPreferences prefs = new AppPreferences(this);
                        // The barcode is read from preferences, not from the returned intent, and
                        // the item panel opens to show it.
                        final String barcode = prefs.getBarcode();
                        prefs.clearCachedPrefs();

                        barcodeEdit.setText(barcode);
                        showItemPanel();
                        break;
                }
                break;

            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        AppPreferences prefs = new AppPreferences(this);
                        // The partner id is read from the "partner" preferences under nBPartnerID
                        // and defaults to 0. The found name fills both the partner label and the
                        // contact field.
                        id = prefs.context.getSharedPreferences("partner", Context.MODE_PRIVATE).getLong("nBPartnerID", 0L);
                        prefs.clearCachedPrefs();

                        partnerId = id;
                        BPartner bp = new BPartner(this);
                        Cursor c = bp.queryById(partnerId);
                        if (c.moveToFirst()) {
                            String name = c.getString(c.getColumnIndex("sName"));
                            bpartnerText.setText(name);
                            contactEdit.setText(name);
                        }
                        c.close();
                        bp.close();
                        break;
                }
                break;

            case 2:
                switch (resultCode) {
                    case RESULT_OK:
                        AppPreferences prefs = new AppPreferences(this);
                        id = prefs.getWarehouseId();
                        prefs.clearCachedPrefs();

                        warehouseId = id;
                        WarehouseDao db4 = new WarehouseDao(this);
                        // The label shows the name stored for the chosen warehouse id.
                        String warehouse = db4.getNameById(warehouseId);
                        db4.close();
                        warehouseText.setText(warehouse);
                        break;
                }
                break;

            case 3:
                switch (resultCode) {
                    case RESULT_OK:
                        AppPreferences prefs = new AppPreferences(this);
                        productId = prefs.context.getSharedPreferences("product", Context.MODE_PRIVATE).getLong("nProductID", 0L);
                        prefs.clearCachedPrefs();

                        new SalesOrderDoc(this);
                        // The array holds barcode, name, sale price, buy price, unit id and unit
                        // name at indexes 0 to 5.
                        String[] product = SalesOrderDoc.loadProductInfo(productId);
                        String barcode = product[0];
                        String name = product[1];
                        String salePrice = product[2];
                        String buyPrice = product[3];
                        String unitId = product[4];
                        String unitName = product[5];

                        // The price stays "0" unless the type is one of the four known ones. Types
                        // 100001 and 100015 start from the sale price field, 100002 and 100016
                        // from the buy price field. Both go through resolveLastPrice with the
                        // current partner.
                        String price = "0";
                        if (transactionType.equals("100001")
                                || transactionType.equals("100015")) {
                            price = SalesOrderDoc.resolveLastPrice(salePrice, productId, partnerId);
                        } else if (transactionType.equals("100002")
                                || transactionType.equals("100016")) {
                            price = SalesOrderDoc.resolveLastPrice(buyPrice, productId, partnerId);
                        }

                        productText.setText(name);
                        productIdText.setText(String.valueOf(productId));
                        netPriceEdit.setText(price);
                        unitIdText.setText(unitId);
                        unitText.setText(unitName);

                        barcodeEdit.removeTextChangedListener(barcodeWatcher);
                        barcodeEdit.setText(barcode);
                        barcodeEdit.addTextChangedListener(barcodeWatcher);
                        // The focus moves to the quantity with the keypad open, so the user can
                        // enter it straight away.
                        qtyEdit.setFocusable(true);
                        qtyEdit.setFocusableInTouchMode(true);
                        qtyEdit.requestFocus();
                        qtyEdit.showKeypad();
                        break;
                }
                break;

            case 4:
                switch (resultCode) {
                    case RESULT_OK:
                        AppPreferences prefs = new AppPreferences(this);
                        String no = prefs.getOrderNo();
                        prefs.clearCachedPrefs();
                        orderNo = no;
                        orderNoText.setText(orderNo);
                        // After the number is taken, loadExistingOrder checks whether it is
                        // already used and, if so, loads its partner.
                        loadExistingOrder();
                        break;
                }
                break;

            case 5:
                switch (resultCode) {
                    case RESULT_OK:
                        // This local orderNo shadows the field; the template number is used only
                        // for loading, and the order keeps its current number.
                        String orderNo = data.getStringExtra("templateNo");

                        OrderTemplateList otl = new OrderTemplateList(this);
                        ArrayList<HashMap<String, Object>> list = otl.getTemplateItems(orderNo);

                        // The current lines are replaced by the template's lines and the list is
                        // bound again.
                        items = list;
                        refreshItemAdapter();

                        String[] extra = OrderTemplateList.getOrderFields(orderNo);
                        // The template's header fields are restored first, then refreshSummary
                        // recomputes totals with the restored discount.
                        restoreHeader(extra);
                        otl.release();
                        refreshSummary();
                        break;


                    case RESULT_CANCELED:
                        break;
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom title has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.sales_new);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.ui_titlebar);

        backBtn = (Button) findViewById(R.id.ui_titlebar_back_btn);
        helpBtn = (Button) findViewById(R.id.ui_titlebar_help_btn);
        helpBtn2 = (Button) findViewById(R.id.ui_titlebar_help_btn2);

        headerLayout = (LinearLayout) findViewById(R.id.sales_new_HeaderLayout);
        itemLayout = (LinearLayout) findViewById(R.id.sales_new_itemLayout);
        historyTv = (TextView) findViewById(R.id.sales_new_historyTv);
        historyLayout = (LinearLayout) findViewById(R.id.llHistoryTvParent);
        docIdText = (TextView) findViewById(R.id.sales_new_DocIDValue);
        dateLayout = (LinearLayout) findViewById(R.id.sales_new_dateLayout);
        dateText = (TextView) findViewById(R.id.sales_new_dateTxw);
        orderNoLayout = (LinearLayout) findViewById(R.id.sales_new_orderNoLayout);
        orderNoText = (TextView) findViewById(R.id.sales_new_orderNoTxw);
        bpartnerLayout = (LinearLayout) findViewById(R.id.sales_new_bpartnerLayout);
        bpartnerText = (TextView) findViewById(R.id.sales_new_bpartnerTxw);
        contactEdit = (android.widget.EditText) findViewById(R.id.sales_new_contactValue);
        contactMobileEdit = (android.widget.EditText) findViewById(R.id.sales_new_contactMobileValue);
        commentEdit = (android.widget.EditText) findViewById(R.id.sales_new_commentValue);

        discountLayout = (LinearLayout) findViewById(R.id.sales_new_discountLayout);
        receivedLayout = (LinearLayout) findViewById(R.id.sales_new_OrderReceivedLayout);
        discountEdit = (EditText) findViewById(R.id.sales_new_discountValue);
        orderAmountText = (TextView) findViewById(R.id.sales_new_OrderAmountTxw);
        receivedEdit = (EditText) findViewById(R.id.sales_new_OrderReceivedEdt);
        addItemLayout = (LinearLayout) findViewById(R.id.sales_new_AddItemLayout);
        itemImage = (ImageView) findViewById(R.id.sale_newItemImage);
        itemTitleText = (TextView) findViewById(R.id.sales_new_ItemTxw);

        itemListLayout = (LinearLayout) findViewById(R.id.sales_new_lv_layout);
        itemListView = (ListView) findViewById(R.id.sales_new_lv);
        itemListView.setClickable(true);

        itemNoEdit = (android.widget.EditText) findViewById(R.id.sales_new_itemNoValue);
        productIdText = (TextView) findViewById(R.id.sales_new_productIDValue);

        warehouseLayout = (LinearLayout) findViewById(R.id.sales_new_warehouseLayout);
        warehouseText = (TextView) findViewById(R.id.sales_new_warehouseTxw);
        productLayout = (LinearLayout) findViewById(R.id.sales_new_productLayout);
        productText = (TextView) findViewById(R.id.sales_new_productTxw);
        barcodeEdit = (android.widget.EditText) findViewById(R.id.sales_new_barcodeValue);
        scanBtn = (Button) findViewById(R.id.sales_new_scan);

        qtyEdit = (EditText) findViewById(R.id.sales_new_qtyValue);
        unitIdText = (TextView) findViewById(R.id.sales_new_unitID);
        unitText = (TextView) findViewById(R.id.sales_new_unit);
        netPriceEdit = (EditText) findViewById(R.id.sales_new_netPriceValue);
        amountEdit = (EditText) findViewById(R.id.sales_new_AmountValue);
        itemTextEdit = (android.widget.EditText) findViewById(R.id.sales_new_ItemTextEdt);
        tempDeleteBtn = (Button) findViewById(R.id.sales_new_tempDeleteBtn);
        saveContinueBtn = (Button) findViewById(R.id.sales_new_saveAndContinueBtn);
        orderNoLabel = (TextView) findViewById(R.id.sales_new_OrderNoLabelID);
        orderAmountLabel = (TextView) findViewById(R.id.sales_new_OrderAmountLabelID);
        receivedLabel = (TextView) findViewById(R.id.sales_new_OrderReceivedLabelID);
        netPriceLabel = (TextView) findViewById(R.id.sales_new_netPriceLabelID);
        amountLabel = (TextView) findViewById(R.id.sales_new_AmountLabelID);

        templateChooseLayout = (LinearLayout) findViewById(R.id.ll_sales_new_template_choose);
        templateSaveBtn = (Button) findViewById(R.id.sales_new_template_save_Btn);
        templateDelBtn = (Button) findViewById(R.id.sales_new_template_del);
        backBtn.setOnClickListener(backClickListener);
        // The header save button uses SaveClickListener, not helpClickListener.
        helpBtn.setOnClickListener(new SaveClickListener(this));
        helpBtn2.setOnClickListener(help2ClickListener);

        templateChooseLayout.setOnClickListener(templateChooseListener);
        templateSaveBtn.setOnClickListener(templateSaveListener);
        historyLayout.setOnClickListener(historyClickListener);
        dateLayout.setOnClickListener(dateClickListener);
        orderNoLayout.setOnClickListener(orderNoClickListener);
        bpartnerLayout.setOnClickListener(bpartnerClickListener);
        itemImage.setOnClickListener(addItemClickListener);
        addItemLayout.setOnClickListener(addItemClickListener);
        itemListView.setOnItemClickListener(itemClickListener);
        // Watchers are attached before the initial texts below, so those setText calls fire them.
        discountEdit.addTextChangedListener(discountWatcher);
        amountEdit.addTextChangedListener(amountWatcher);

        warehouseLayout.setOnClickListener(warehouseClickListener);
        productLayout.setOnClickListener(productClickListener);
        barcodeEdit.addTextChangedListener(barcodeWatcher);
        scanBtn.setOnClickListener(scanClickListener);
        qtyEdit.addTextChangedListener(qtyWatcher);
        netPriceEdit.addTextChangedListener(priceWatcher);
        tempDeleteBtn.setOnClickListener(deleteTempClickListener);
        saveContinueBtn.setOnClickListener(saveContinueClickListener);

        /****************************** 初始化加载页面设置 ********************************/
        loadSettings();
        /*
         * 进入销售单据页面后，设置标题栏文字
         */
        TextView title = (TextView) findViewById(R.id.ui_titlebar_txt);
        // Initial title; refreshSummary replaces it for the four mapped window ids.
        title.setText(R.string.mainmenu_sales);

        SalesOrderDoc db = new SalesOrderDoc(this);
        String tradeType = transactionType;

        WarehouseDao wh = new WarehouseDao(SalesOrderDoc.context);

        String warehouseId = "";
        String warehouse = "";

        Cursor c;
        // Types "100001" and "100015" start from the default move-out warehouse, all others from
        // the default move-in warehouse.
        if (tradeType.equals("100001")
                || tradeType.equals("100015")) {
            c = wh.getDefaultMoveOutCursor();
            if (c.moveToFirst()) {
                warehouse = c.getString(c.getColumnIndex("sName"));
                warehouseId = c.getString(c.getColumnIndex("_id"));
            }
        } else {
            c = wh.getDefaultMoveInCursor();

            if (c.moveToFirst()) {
                warehouse = c.getString(c.getColumnIndex("sName"));
                warehouseId = c.getString(c.getColumnIndex("_id"));
            }
        }
        c.close();
        // When the cursor finds nothing, the general default warehouse id and its name are used.
        if (warehouseId == null || warehouseId.equals("")) {
            warehouse = wh.getNameById(Long.parseLong(wh.getDefaultWarehouseId()));
            warehouseId = wh.getDefaultWarehouseId();
        }
        wh.close();

        String[] warehouseInfo = {warehouseId, warehouse};
        // The local warehouseId shadows the field; the field gets the parsed id here.
        this.warehouseId = Long.parseLong(warehouseInfo[0]);
        warehouseText.setText(warehouseInfo[1]);

        db.release();
        orderDate = System.currentTimeMillis();
        calendar = Calendar.getInstance();
        dateText.setText(new StringBuilder()
                .append(calendar.get(Calendar.YEAR)).append("-")
                .append(calendar.get(Calendar.MONTH) + 1).append("-")
                .append(calendar.get(Calendar.DAY_OF_MONTH)));

        itemCounter = 0;
        // items has to exist before the discount is set, because discountWatcher calls
        // refreshSummary, which reads items.
        items = new ArrayList<HashMap<String, Object>>();

        // Fires discountWatcher and so refreshSummary. The quantity "1" below fires qtyWatcher,
        // which clears the amount while the price is empty.
        discountEdit.setText("100");
        docIdText.setText("0");
        itemNoEdit.setText("1");
        qtyEdit.setText("1");

        refreshSummary();

        //初始化orderNo
        initOrderNo();

        // Only window "1208" checks for an existing order at start and records the "sales_new"
        // analytics event.
        if (windowId.equals("1208")) {
            loadExistingOrder();
            MobclickAgent.onEvent(this, "sales_new");
        }

        setTitleBarViews(backBtn, R.drawable.ixsalia_201404_return_arrow, helpBtn, R.drawable.ixsalia_201404_check2);
        setTitleBarViews(null, 0, helpBtn2, R.drawable.ixsalia_201404_check2);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d = null;
        switch (id) {
            case 1:
                // The picker opens at the date held in calendar.
                d = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR)
                        , calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                d.setTitle(getString(R.string.r_pls_time));
                break;

            default:
                break;
        }
        return d;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng analytics session tracking is paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press without repeat tries each keypad in order and stops at the first one that
        // reports it was hidden. Only when no keypad was hidden does it run the back button's
        // click. false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!EditText.hideKeypad(receivedEdit) && !EditText.hideKeypad(qtyEdit)
                    && !EditText.hideKeypad(netPriceEdit)
                    && !EditText.hideKeypad(amountEdit)
                    && !EditText.hideKeypad(discountEdit)) {
                backBtn.performClick();
            }
        }
        return false;
    }
}
