/*
 * Builds a form for a new product, checks it and stores each product locally, staying open so
 * several products can be entered one after another. onCreate checks the "1200" window permission,
 * wires the title bar and field listeners and loads the default warehouse. It then prefills the
 * fields either from a "newProductItem" map in preferences or from a saved product name. Picker
 * screens return through onActivityResult, which reads the chosen unit, type, warehouse or scanned
 * barcode from AppPreferences. A barcode starts lookupBarcode, whose background thread queries a
 * cloud endpoint and sends the first matching product name to lookupHandler; lookupThreadName lets
 * only the newest lookup report. saveProduct checks the required fields, writes a
 * ProductStockOperation record and resets the form.
 */
package com.ixsalia.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.milestone.R;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.product.order.ProductStockOperation;
import com.ixsalia.producttype.name.ProductType;
import com.ixsalia.ui.main201404.activity.EditMessage;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CloudApi;
import com.ixsalia.util.JsonUtil;
import com.ixsalia.util.NetworkUtils;
import com.ixsalia.util.pinyin.PinyinUtils;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品新增界面
 */
public class ProductCreate extends MainRootActivity {

    EditText barcodeEdit;    //条码文本框(条码输入框)
    TextView barcodeHint;//条码查询提示
    /**
     * Shows a product name suggested by the barcode lookup; lookupBarcode hides it at the start of
     * each query, and clicking it runs RecommendNameClickListener.
     */
    TextView barcodeProductName;
    EditText productNameEdit;//商品名称输入框
    View.OnClickListener scanClickListener = new ProductCreateScanListener(
            this);
    private TextView productTypeText;
    View.OnClickListener productTypeClickListener = new ProductCreateTypeListener(
            this);
    private Button scanButton; // 扫描二维码按钮
    private TextView amountValueText;
    EditText amountEdit;
    EditText stockPriceEdit;
    TextView unitText;
    private View productTypeLayout;
    private View warehouseLayout;
    private TextView warehouseText;
    private TextView titleText;
    private Button deleteButton;
    private Button copyButton;
    EditText salePriceEdit; // 销售价
    EditText buyPriceEdit; // 进货价
    TextView descriptionText; // 描述
    String productName;
    /**
     * Values of the name, buy price, sale price and quantity fields as they stood at the end of
     * onCreate, after any prefilling.
     */
    String buyPriceValue, salePriceValue, amountValue;
    String unitName;
    /**
     * lastUnitId is the unit that saveProduct restores after each save; lastWarehouseId and
     * lastProductTypeId are set to the warehouse and type of the most recently saved product.
     */
    long lastUnitId, lastWarehouseId, lastProductTypeId;

    /**
     * Labels of the required fields, matched by index to requiredEditTexts, so saveProduct can
     * name the field that is blank.
     */
    String[] fillTextHead;
    EditText[] requiredEditTexts;
    /**
     * Holds the name of the most recently created lookup thread; it is volatile because worker
     * threads read it while the UI thread replaces it.
     */
    private volatile String lookupThreadName; // 条码查询线程名称
    private Button backButton, submitButton;
    private View remarksButton;
    /**
     * requestCodeScan and requestCodeBarcode both equal 1, so a result for either one is handled
     * by the barcode case in onActivityResult.
     */
    private final int requestCodeScan = 1;// 扫描
    private final int requestCodeBarcode = 1;// 扫描条码
    private final int requestCodeUnit = 2; // 保存单位属性ID
    private final int requestCodeProductType = 3; // 保存商品分类属性ID
    private final int requestCodeWarehouse = 4; // 保存仓库ID
    /**
     * Defaults used until a picker or a prefilled item changes them; onCreate replaces warehouseId
     * with the stored default warehouse.
     */
    long unitId = 400001, warehouseId = 0, productStatus = 600001, productTypeId = 500000; // 默认的4个ID
    /**
     * Raised just before a scanned barcode is written into barcodeEdit; resetBarcodeLookupPending
     * lowers it again.
     */
    boolean barcodeLookupPending = false;
    View.OnClickListener unitClickListener = new ProductCreateUnitListener(
            this); // 单位点击响应
    View.OnClickListener warehouseClickListener = new WarehouseClickListener(
            this);
    View.OnClickListener backClickListener = new ProductCreateActivityHelper(
            this, this);
    View.OnClickListener submitClickListener = new CreateClickListener(this);

    /**
     * Created along with the activity, so it is bound to the main thread's looper and handles
     * lookup messages there.
     */
    private Handler lookupHandler = new BarcodeHandler(this);

    /**
     * 校验必填项并保存新商品
     */
    static void saveProduct(ProductCreate create) {
        // Checks the fields in array order (name, buy price, sale price) and stops at the first
        // blank one: it toasts that field's label plus the required-field text, focuses it, and
        // saves nothing. Example: the name is filled but the buy price is "  ", which trims to
        // empty, so the label at index 1 is shown.
        int length = create.requiredEditTexts.length;
        for (int i = 0; i < length; i++) {
            if (create.requiredEditTexts[i].getText().toString().trim().equals("")) {
                Toast.makeText(create.getApplicationContext(),
                        create.fillTextHead[i] + create.getString(R.string.ui_201404_requiredFields),
                        Toast.LENGTH_SHORT).show();
                create.requiredEditTexts[i].requestFocus();
                return;
            }
        }
        ProductStockOperation productDao = new ProductStockOperation(create);
        // The current time in milliseconds, as a string, becomes the record id.
        productDao.putValue("_id", System.currentTimeMillis() + "");
        productDao.putValue("sProductName", create.productNameEdit.getText().toString().trim());
        productDao.putValue("sProductDescription", create.descriptionText.getText().toString().trim());
        productDao.putValue("sBarcode", create.barcodeEdit.getText().toString().trim());
        productDao.putValue("nProductType", create.productTypeId + "");
        productDao.putValue("nProductStatus", create.productStatus + "");
        // Optional numeric fields left blank are stored as "0.00" instead of an empty string.
        productDao.putValue("nStockQty",
                create.amountEdit.getText().toString().trim().equals("") ? "0.00" : create.amountEdit.getText().toString().trim());
        productDao.putValue("nProductUnit", create.unitId + "");
        productDao.putValue("fStockPrice",
                create.stockPriceEdit.getText().toString().trim().equals("") ? "0.00" : create.stockPriceEdit.getText().toString().trim());
        productDao.putValue("fBuyPrice",
                create.buyPriceEdit.getText().toString().trim().equals("") ? "0.00" : create.buyPriceEdit.getText().toString().trim());
        productDao.putValue("fSalePrice",
                create.salePriceEdit.getText().toString().trim().equals("") ? "0.00" : create.salePriceEdit.getText().toString().trim());
        // The currency code is fixed for every product created here.
        productDao.putValue("nCurrency", "200001");
        productDao.putValue("nWarehouseID", create.warehouseId + "");
        // sText stores the pinyin form of the trimmed product name.
        productDao.putValue("sText", PinyinUtils.toPinyin(create, create.productNameEdit.getText().toString().trim()));
        // createStockOrder decides the outcome; on failure its getMessage text is shown instead of
        // the success toast.
        if (productDao.createStockOrder()) {
            Toast.makeText(create.getApplicationContext(),
                    create.getString(R.string.poj_product) + "'" + create.productNameEdit.getText().toString().trim() + "'"
                            + create.getString(R.string.poj_success_create), 1000)
                    .show();
            productDao.close();
            // 清空输入，准备录入下一个商品
            create.productNameEdit.setText("");
            // After a successful save the form is cleared for the next product: text fields become
            // empty and number fields "0".
            create.barcodeEdit.setText("");
            create.amountEdit.setText("0");
            create.stockPriceEdit.setText("0");
            create.salePriceEdit.setText("0");
            create.buyPriceEdit.setText("0");
            create.descriptionText.setText("");
            create.unitId = create.lastUnitId;
            create.lastWarehouseId = create.warehouseId;
            create.lastProductTypeId = create.productTypeId;
            create.unitText.setText(create.unitName);
        } else {
            // On failure the form keeps everything the user typed, so they can correct it and
            // submit again.
            Toast.makeText(create.getApplicationContext(), productDao.getMessage(), 1000).show();
            productDao.close();
        }
    }

    /**
     * Lowers the flag that onActivityResult raises for a scanned barcode.
     */
    static void resetBarcodeLookupPending(ProductCreate create) {
        create.barcodeLookupPending = false;
    }

    @Override
    public final boolean shouldInterceptBack() {
        return false;
    }

    @Override
    public void finish() {
        // Removing "newProductItem" keeps a prefill map from being applied again the next time the
        // screen opens.
        AppPreferences aPrefs = new AppPreferences(this);
        aPrefs.removeObject("newProductItem");
        aPrefs.clearCachedPrefs();
        super.finish();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, leave the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            AppPreferences aPrefs = new AppPreferences(this);
            String stringValue;
            switch (requestCode) {
                case requestCodeBarcode:
                    stringValue = aPrefs.getBarcode();
                    // The flag is raised before setText, so the barcode text watcher, which fires
                    // during setText, already sees it when this change arrives from a scan.
                    barcodeLookupPending = true;
                    barcodeEdit.setText(stringValue);
                    // 条码
                    lookupBarcode(stringValue);
                    break;
                case requestCodeUnit:// 商品单位选择页面保存单位id
                    // Each picker stores only the chosen ID in AppPreferences; the name to display
                    // is looked up again from the matching DAO and the DAO is closed right away.
                    unitId = aPrefs.getUnitId();
                    DatabaseHelper da = new DatabaseHelper(this);
                    String unitname = da.getStatusName(unitId);// 重新设置单位名字
                    da.close();
                    unitText.setText(unitname);// 填充单位名称
                    break;
                case requestCodeProductType:// 商品分类页面保存id
                    productTypeId = aPrefs.getProductTypeId();
                    ProductType pt = new ProductType(this);
                    String typename = pt.getFieldNameById(productTypeId);// 重新设置商品分类名字
                    pt.close();
                    productTypeText.setText(typename);// 填充商品分类名称
                    break;
                case requestCodeWarehouse:
                    warehouseId = aPrefs.getWarehouseId();
                    WarehouseDao wa = new WarehouseDao(this);
                    String stockName = wa.getNameById(warehouseId);// 重新设置仓库名字
                    wa.close();
                    warehouseText.setText(stockName);// 填充仓库名称
                    break;

            }
            // The cached preferences are cleared for every OK result, including request codes that
            // match no case.
            aPrefs.clearCachedPrefs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断权限
        //1200--商品添加权限
        WindowAccessDao windowAccessDao =new WindowAccessDao(this);
        // Without access to window "1200", the user gets a toast and finish is called.
        if(!windowAccessDao.hasWindowAccess("1200")){
        	 Toast.makeText(getApplicationContext(),getString(R.string.auth_get_window_fail), 2000).show();
        	 windowAccessDao.close();
        	 this.finish();
        } else {
            windowAccessDao.close();
        }
        // Records an analytics event named "product".
        com.umeng.analytics.MobclickAgent.onEvent(this,"product");
        // The custom-title feature must be requested before setContentView, and the title layout
        // is set with setFeatureInt only afterwards.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ui201404_basicdata_commodity); // 加载布局
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.ui_titlebar);
        // 获取自定义标题栏所有控件引用
        backButton = (Button) this.findViewById(R.id.ui_titlebar_back_btn);
        titleText = (TextView) this.findViewById(R.id.ui_titlebar_txt);
        titleText.setFocusableInTouchMode(true);
        submitButton = (Button) this.findViewById(R.id.ui_titlebar_help_btn);
        barcodeEdit = (EditText) findViewById(R.id.po_barcodeValue);// 条码输入框
        barcodeHint = (TextView) findViewById(R.id.BarCode_hint);
        this.barcodeProductName = (TextView) findViewById(R.id.BarCode_productName);
        productNameEdit = (EditText) findViewById(R.id.po_productValue);// 商品名称输入框
        scanButton = (Button) findViewById(R.id.po_scanBtn);
        productTypeLayout = findViewById(R.id.po_productType_ll);
        productTypeText = (TextView) findViewById(R.id.po_productType);
        warehouseLayout = findViewById(R.id.po_warehouseLayout);
        warehouseText = (TextView) this.findViewById(R.id.po_warehouseTxw);
        amountValueText = (TextView) this
                .findViewById(R.id.po_amountValue);
        amountEdit = (com.ixsalia.ui.edittext.EditText) this
                .findViewById(R.id.po_amountEdt);
        unitText = (TextView) findViewById(R.id.po_unitTxw); // 单位
        stockPriceEdit = (com.ixsalia.ui.edittext.EditText) this
                .findViewById(R.id.po_stockPriceValue);
        salePriceEdit = (com.ixsalia.ui.edittext.EditText) this
                .findViewById(R.id.po_salePriceValue); // 销售价
        buyPriceEdit = (com.ixsalia.ui.edittext.EditText) this
                .findViewById(R.id.po_buyPriceValue); // 进货价
        deleteButton = (Button) this
                .findViewById(R.id.po_deleteButton);
        copyButton = (Button) this
                .findViewById(R.id.po_copyButton);
        remarksButton = this.findViewById(R.id.Login_entering_button_depict);// 点击修改商品描述
        descriptionText = (TextView) findViewById(R.id.po_descTxt); // 商品描述
        // The stock-price row is hidden on this screen, but stockPriceEdit is still filled and
        // saved, as "0" or "0.00".
        findViewById(R.id.stockPriceLinearLayout).setVisibility(View.GONE);
        backButton.setOnClickListener(backClickListener);
        submitButton.setOnClickListener(submitClickListener);
        productTypeLayout.setOnClickListener(productTypeClickListener);
        scanButton.setOnClickListener(scanClickListener);
        unitText.setOnClickListener(unitClickListener);
        warehouseLayout.setOnClickListener(warehouseClickListener);
        buyPriceEdit.addTextChangedListener(new NameTextWatcher(this));
        barcodeProductName.setOnClickListener(new RecommendNameClickListener(this));
        barcodeEdit.addTextChangedListener(new ProductCreateBarcodeWatcher(this));
        remarksButton.setOnClickListener(new EditMessage.OpenEditorClickListener(this,
                descriptionText, R.string.ui_201404_remarks));

        titleText.setText(R.string.po_newproduct); // 标题
        submitButton.setText(R.string.po_submitButton); // 右上角按钮
        deleteButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        amountValueText.setVisibility(View.GONE);
        amountEdit.setVisibility(View.VISIBLE);
        stockPriceEdit.setVisibility(View.VISIBLE);

        // 从仓库表里取得默认仓库信息和仓库ID
        WarehouseDao wa = new WarehouseDao(this);
        // The stored default warehouse ID must be a numeric string, or parseLong throws here.
        warehouseId = Long.parseLong(wa.getDefaultWarehouseId());
        String stockName = wa.getNameById(warehouseId);
        warehouseText.setText(stockName);
        wa.close();
        AppPreferences aPrefs = new AppPreferences(this);
        // A stored "newProductItem" map takes priority over a saved product name for prefilling
        // the form.
        if (aPrefs.hasObject("newProductItem")) {
            // 根据所传入的HashMap来填充商品编辑界面
            @SuppressWarnings("unchecked")
            HashMap<String, String> item = (HashMap<String, String>) aPrefs
                    .loadObject("newProductItem");
            aPrefs.clearCachedPrefs();
            String productName = item.get("sProductName");
            String descrition = item.get("sProductDescription");
            String barcode = item.get("sBarcode");
            String ProductTypeId = item.get("nProductType");
            String unitId = item.get("nProductUnit");
            String buyPrice = item.get("fBuyPrice");
            String salePrice = item.get("fSalePrice");
            String stockAmount = item.get("nQuantity");
            String typeName = item.get("sTypeName");
            String unitName = item.get("sUnitName");
            // 根据HashMap来填充界面
            productNameEdit.setText(productName);
            barcodeEdit.setText(barcode);
            productTypeText.setText(typeName);
            // The warehouse keeps the default loaded above, since the item's own warehouse is not
            // read, and the stock price is always reset to "0.00".
            warehouseText.setText(stockName);
            amountEdit.setText(stockAmount);
            this.stockPriceEdit.setText("0.00");
            salePriceEdit.setText(salePrice);
            buyPriceEdit.setText(buyPrice);
            descriptionText.setText(descrition);
            unitText.setText(unitName);
            // The type and unit IDs arrive as strings and must be numeric; the item's names are
            // shown as they are, without another lookup.
            productTypeId = Long.parseLong(ProductTypeId);
            this.unitId = Long.parseLong(unitId);
        } else {
            // 读取SharePreference中之前保存的商品名称，然后填充到商品名称框中
            String productName = aPrefs.settingsPrefs.getString(
                    "newProductName", "");
            // The saved name is cleared after it is read, so it prefills only once; it goes into
            // both the name field and the barcode field.
            aPrefs.setNewProductName("");
            aPrefs.clearCachedPrefs();
            productNameEdit.setText(productName);
            barcodeEdit.setText(productName);
            productTypeText
                    .setText(R.string.ui_201404_product_default_type_name);
            amountEdit.setText("0");
            stockPriceEdit.setText("0");
            salePriceEdit.setText("0");
            buyPriceEdit.setText("0");
            descriptionText.setText("");
        }

        // The hint shows the network state at the moment the screen is created.
        if (NetworkUtils.isNetworkAvailable(this)) {
            barcodeHint.setText(R.string.ui_201404_barcode_network);
        } else {
            barcodeHint.setText(R.string.ui_201404_barcode_unnetwork);
        }

        setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow,
                submitButton, R.drawable.ixsalia_201404_check2);
        /******非标版必填字方的初始赋值********/
        editTexts = new EditText[]{amountEdit, stockPriceEdit, salePriceEdit,
                buyPriceEdit};
        // The three label views of the required fields, in the same order as requiredEditTexts
        // below.
        TextView[] fillText = new TextView[]{
                (TextView) this.findViewById(R.id.Standard_edition_tabulation_one),
                (TextView) this
                        .findViewById(R.id.Standard_edition_commodity_tabulation_three),
                (TextView) this
                        .findViewById(R.id.Standard_edition_commodity_tabulation_four)};
        // The label texts are read before the red asterisk is appended, so validation toasts show
        // the labels without it.
        fillTextHead = new String[]{fillText[0].getText().toString(), fillText[1].getText().toString(), fillText[2].getText().toString()};
        requiredEditTexts = new EditText[]{productNameEdit,
                buyPriceEdit, salePriceEdit};
        // The bound of 3 matches the three label views, each of which gets a red asterisk.
        for (int i = 0; i < 3; i++) {
            fillText[i].append(Html
                    .fromHtml("<font color='red'>&nbsp*</font>"));
        }
        // 记录初始值
        productName = productNameEdit.getText().toString().trim();
        // The baseline is taken after all prefilling, so it holds what the user sees when the form
        // first appears.
        buyPriceValue = buyPriceEdit.getText().toString().trim();
        salePriceValue = salePriceEdit.getText().toString().trim();
        amountValue = amountEdit.getText().toString().trim();
        // lastUnitId is the unit that saveProduct restores after each save.
        lastUnitId = unitId;
        lastWarehouseId = warehouseId;
        lastProductTypeId = productTypeId;
        unitName = unitText.getText().toString().trim();
    }

    /**
     * 获取商品条码信息的异步线程
     */
    final class BarcodeLookupThread extends Thread {

        String barcode; // 要查询的条码

        public BarcodeLookupThread(String stringValue) {
            this.barcode = stringValue;
            // The constructor runs on the caller's thread, but getName returns this new thread's
            // name, which is then recorded as the latest lookup.
            System.out.println("这里是扫码条码：" + stringValue);
            lookupThreadName = getName(); // 获取线程名字
            System.out.println("线程的名称：" + lookupThreadName);
        }

        @Override
        public final void run() {
            HashMap<String, String> params = new HashMap<>();
            // Posts a sync-style query for table "T_PRODUCT" keyed by the barcode; an empty reply
            // or a "-1" reply leaves map null.
            String result = CloudApi.postForm(NetworkConstants.PRODUCT_QUERY_URL,
                    CloudApi.buildSyncParams(ProductCreate.this, "T_PRODUCT", barcode));
            HashMap<String, Object> map = null;

            if (!"".equals(result)) {
                if (!"-1".equals(result)) {
                    ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                    map = JsonUtil.toMap(result);
                } else {
                    // After this toast, execution goes on and, unless the thread is stale, the
                    // network-error message is also sent.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ProductCreate.this,
                                    "网络连接不可用，请稍后再试", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            // 已有更新的查询线程时，丢弃本次结果
            if (!getName().equals(lookupThreadName) || isFinishing()) {
                // Reached when a newer BarcodeLookupThread has replaced lookupThreadName or the
                // activity is finishing; nothing is sent, so only the latest lookup updates the
                // screen.
                System.out.println("该线程已经被其他线程覆盖：" + getName());
                return;
            }

            Message msg = new Message();
            // what is always 1; arg1 becomes 1 only when a product is found, and otherwise obj
            // holds an error text.
            msg.what = 1;
            msg.arg1 = 0;
            if (map != null) {
                // Joining with "" turns a missing "result" into "null", which fails the "01"
                // check. Example: result "01" with data [{sProductName "Tea"}, …] gives arg1 1 and
                // obj "Tea"; only the first entry is used.
                if ("01".equals("" + map.get("result"))) {
                    ArrayList<HashMap<String, Object>> list = JsonUtil.toMapList(map.get("data"));
                    if (list != null && list.size() > 0) {
                        msg.arg1 = 1;
                        msg.obj = list.get(0).get("sProductName");
                    } else {
                        msg.obj = getString(R.string.ui_201404_barcode_get_fail);
                    }
                } else {
                    msg.obj = getString(R.string.ui_201404_barcode_get_fail);
                }
            } else {
                // A null map here means the reply was empty or "-1".
                msg.obj = getString(R.string.ui_201404_barcode_network_error);
            }
            lookupHandler.sendMessage(msg);
        }
    }

    /**
     * 执行条码信息的查询
     */
    final void lookupBarcode(String barcode) {
        // The previous suggestion is hidden at the start of every lookup.
        this.barcodeProductName.setVisibility(View.GONE);
        // When offline, no thread starts and the hint keeps its earlier text.
        if (NetworkUtils.isNetworkAvailable(this)) {
            this.barcodeHint.setText(R.string.ui_201404_barcode_getting);
            BarcodeLookupThread thread = new BarcodeLookupThread(barcode);
            thread.start();
        }
    }
}
