/*
 * Shows an existing purchase document read-only for changes. onCreate binds the views, wires
 * listeners built around this activity, reads shop, user and order type from the "settings"
 * preferences and preselects a default warehouse. The "source" extra then picks the load path: "0"
 * fetches all lines of an order by number through loadOrderDocument and shows the header panel,
 * while "1" fetches one line by document id and shows the item panel. Both paths fill the form
 * from the first row and append maps to itemList, whose maps carry an Amount string of the kind
 * sumAmounts totals.
 */
package com.ixsalia.purchases;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 方法名简介 :采购订单变更
 * <p>功能说明 :查询采购记录
 */
public class Purchases_change extends Activity {
    //当前单据类型
    static String orderType ;

    //当前营业员所在门店的ID
    private static long shopId ;
    //当前营业员的ID
    private static long userId ;

    //定义控件
    //返回、菜单和帮助按钮
    private Button titleBackButton ;
    private Button titleHelpButton ;

    //单据编号类群,及显示布局
    EditText orderNoEditText ;
    /**
     * Filled with orderTypeName on both load paths, not from the document's own transaction type
     * column.
     */
    TextView bizTypeTextView ;
    /**
     * The three panels below are shown one at a time by showHeaderLayout, showItemLayout and
     * showItemListLayout.
     */
    LinearLayout headerLayout ;
    LinearLayout itemLayout ;
    LinearLayout itemListLayout ;
    //隐藏的id
    TextView docIdTextView ;
    /**
     * Set only on the "1" load path, where it receives the order number.
     */
    TextView orderNoTextView ;

    //单据头类群
    Button bpartnerButton ;  //供应商
    EditText contactEditText ; //联系人
    EditText contactMobileEditText ; //手机
    Button warehouseButton ; //移入仓库
    private RadioButton paidRadioButton ; //实际已付：
    private RadioButton notPaidRadioButton ; //未付
    EditText discountEditText ; //优惠
    /**
     * Disabled together with both of its buttons at the end of onCreate, so the paid state is
     * display only here.
     */
    private RadioGroup paidRadioGroup ;// actual received

    //单据头相关按钮
    private Button itemListButton ;//品种数
    TextView orderAmountTextView ;//单据总金额的TextView
    /**
     * Looked up from the order type name in onCreate via getStringIdByName.
     */
    private long orderTypeId ;

    //单据体类群
    EditText itemNoEditText ;
    TextView productIdTextView ;
    Button productButton ;
    EditText barcodeEditText;
    EditText qtyEditText ;
    private TextView unitTextView ;
    EditText netPriceEditText ;
    EditText amountEditText ;
    EditText commentEditText ;

    //相关按钮
    private Button orderHeaderDeleteButton ;
    private Button orderHeaderUpdateButton ;
    private Button orderDeleteButton ;
    private Button orderUpdateButton ;

    //购物清单
    ListView listView ;
    /**
     * Created in onCreate before either load path runs; each map holds one document line with its
     * values as strings, keyed as in loadOrderDocument or the "1" path.
     */
    List<HashMap<String, Object>> itemList ;
    SimpleAdapter itemAdapter ;
    String orderTypeName;


    /**
     * Both ids start at 0 and are overwritten from the document row; warehouseId is first set by
     * the default warehouse query in onCreate.
     */
    private long warehouseId = 0 ;
    private long bPartnerId = 0 ;
    // 当前选中的List Item的位置
    int selectedPosition = -1;
    private long currentDocId = 0 ;

    //按钮事件,退出按钮
    View.OnClickListener backClickListener = new BackClickListener(this);
    /**
     * These listeners are built during construction with a reference to this activity, before
     * onCreate binds any views, so every view field is still null at that moment.
     */
    View.OnClickListener helpClickListener = new HelpClickListener(this);
    View.OnClickListener itemListClickListener = new RefreshClickListener(this);//品种列表
    View.OnClickListener headerDeleteClickListener = new DeleteItemClickListener(this);//删除单据头
    View.OnClickListener headerUpdateClickListener = new PurchaseChangeSaveListener(this);//更新单据头
    View.OnClickListener orderDeleteClickListener = new PurchaseChangeDeleteClickListener(this);//删除按钮
    View.OnClickListener orderUpdateClickListener = new PurchaseChangeUpdateItemListener(this);//更新单据

    //list项事件
    AdapterView.OnItemClickListener itemClickListener = new PurchaseChangeItemClickListener(this);

    /**
     * Adds up the "Amount" string of each map and rounds to cents: 1.25 and 2.333 sum to 3.583,
     * times 100 is 358.3, Math.round gives 358, so the result is 3.58. An empty list returns 0.0;
     * a missing or non-numeric Amount makes Double.valueOf throw.
     */
    protected static double sumAmounts(List<HashMap<String, Object>> itemList ) {
        double totalAmount = 0 ;
        for (int i = 0 ; i < itemList.size() ; i++){
            HashMap<String, Object> itemListHaspMap = new HashMap<>();
            itemListHaspMap = itemList.get(i);
            totalAmount = totalAmount + Double.valueOf((String)itemListHaspMap.get("Amount"));
        }
        // Math.round returns a long, so dividing by 100.0 rather than 100 keeps the two decimals.
        totalAmount = Math.round(totalAmount*100)/100.0;
        return totalAmount;
    }
    /**
     * Looks up the product's unit through DatabaseHelper and shows its sFieldName; with no row the
     * unit label is set to an empty string. The cursor and helper are closed after the label is
     * set.
     */
    private void loadUnitName(long tempProductId) {
        DatabaseHelper helper =new DatabaseHelper(this);
        Cursor c = helper.getProductUnit(tempProductId);
        String unitName = "";
        if(c.moveToFirst()){
            c.getLong(c.getColumnIndex("_id"));
            unitName = c.getString(c.getColumnIndex("sFieldName"));
        }
        unitTextView.setText(unitName);
        c.close();
        helper.close();
    }

    //根据子项高度计算ListView的高度
    static void setListViewHeight(ListView listView){
        // Sizes the ListView to show every row at once: each row view is built and measured,
        // heights are summed, and one divider is added per gap between rows. Three 40px rows with
        // a 2px divider give 120 + 2*2 = 124px.
        ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++){
            View itemView = adapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED MeasureSpec on both axes, so each row reports
            // its natural height.
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = listView.getDividerHeight() * (adapter.getCount() - 1) + totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Loads every line of the order with this number in the current shop, fills the header and
     * item fields from the first row and appends one map per row to itemList, which must already
     * exist. With no match the activity is finished.
     */
    private void loadOrderDocument(String tempDocNo) {
        // 初始试化DB
        ProductStockDao PStock = new ProductStockDao(this);

        String sql = "";
        sql = sql + "SELECT ";
        // SELECT * brings several _id and sText columns from the joined tables, so the document's
        // own id and text are read through the nDocID and sDocText aliases.
        sql = sql + "*";

        // sTransacType is the transaction type's name taken from the matching T_STRING row.
        sql = sql + ",[T_STRING].[sFieldName] as sTransacType";
        sql = sql + ",[T_PRODUCTDOC].[_id] as nDocID";
        sql = sql + ",[T_PRODUCTDOC].[sText] as sDocText";
        sql = sql + ",[T_WAREHOUSE].[sName] as sWarehouseName ";

        sql = sql + ",[T_BPARTNER].[sName] as sBPartner ";

        sql = sql + " FROM [T_PRODUCTDOC]";
        // The inner join keeps only documents whose transaction type has a T_STRING row matching
        // the DAO's language; partner and warehouse are left joins so documents without them still
        // load, with null names.
        sql = sql + " INNER JOIN [T_STRING] ON [T_PRODUCTDOC].[nProductTransacType] = [T_STRING].[_id]  and [T_STRING].[sText] like '" + PStock.language + "'";
        sql = sql + " LEFT JOIN [T_BPARTNER] ON [T_PRODUCTDOC].[nbPartnerID] = [T_BPARTNER].[_id]";
        sql = sql + " LEFT JOIN [T_WAREHOUSE] ON [T_PRODUCTDOC].[nWarehouseID] = [T_WAREHOUSE].[_id]";
        // Rows with nDeletionFlag 1 are skipped and a null flag counts as not deleted; the order
        // number is bound as the only parameter.
        sql = sql + "where ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) and [T_PRODUCTDOC].[sOrderNo]= ? ";
        sql = sql + " and [T_PRODUCTDOC].[nShopID]=" + PStock.shopId + " ";

        // The shop filter uses the DAO's shopId, not this activity's shopId field.
        Cursor c = PStock.database.rawQuery(sql, new String[]{String.valueOf(tempDocNo)});

        if (c.getCount() > 0){

            HashMap<String, Object> orderProduct;
            c.moveToFirst();
            // The form shows only the first row; the loop below starts from this same position, so
            // that row also becomes the first map.
            docIdTextView.setText(c.getString(c.getColumnIndex("nDocID")));
            orderNoEditText.setText(c.getString(c.getColumnIndex("sOrderNo"))); //订单号
            bizTypeTextView.setText(orderTypeName);
            bPartnerId = c.getLong(c.getColumnIndex("nBPartnerID"));
            bpartnerButton.setText(c.getString(c.getColumnIndex("sBPartner")));
            warehouseId = c.getLong(c.getColumnIndex("nWarehouseID"));
            warehouseButton.setText(c.getString(c.getColumnIndex("sWarehouseName")));
            contactEditText.setText(c.getString(c.getColumnIndex("sBPartnerContact")));
            contactMobileEditText.setText(c.getString(c.getColumnIndex("sBPartnerMobile")));
            discountEditText.setText(c.getString(c.getColumnIndex("fDiscount")));
            // Only checks "not paid" when the received amount is 0; otherwise the radio group
            // keeps its layout default.
            if (c.getDouble(c.getColumnIndex("fReceived")) == 0){
                notPaidRadioButton.setChecked(true);
            }
            itemNoEditText.setText(c.getString(c.getColumnIndex("sItemNo")));
            productIdTextView.setText(c.getString(c.getColumnIndex("nProductID")));
            productButton.setText(c.getString(c.getColumnIndex("sProductName")));
            qtyEditText.setText(c.getString(c.getColumnIndex("nProductQty")));
            //显示单位
            loadUnitName(c.getLong(c.getColumnIndex("nProductID")));
            netPriceEditText.setText(c.getString(c.getColumnIndex("fPrice")));
            amountEditText.setText(c.getString(c.getColumnIndex("fAmount")));
            commentEditText.setText(c.getString(c.getColumnIndex("sDocText")));

            // The loop relies on the cursor still sitting on the first row from moveToFirst above
            // and advances once per pass with moveToNext.
            for(int i = 0; i < c.getCount(); i++){
                orderProduct = new HashMap<>();
                orderProduct.put("productDocID", c.getString(c.getColumnIndex("nDocID")));
                orderProduct.put("orderNo", c.getString(c.getColumnIndex("sOrderNo")));

                // These map values are ids and codes as strings, not display names.
                orderProduct.put("bizType", c.getString(c.getColumnIndex("nProductTransacType")));
                orderProduct.put("bPartnerID", c.getString(c.getColumnIndex("nBPartnerID")));
                orderProduct.put("warehouseID", c.getString(c.getColumnIndex("nWarehouseID")));

                orderProduct.put("contact", c.getString(c.getColumnIndex("sBPartnerContact")));
                orderProduct.put("contactMobile",  c.getString(c.getColumnIndex("sBPartnerMobile")));
                orderProduct.put("discount",  c.getString(c.getColumnIndex("fDiscount")));


                orderProduct.put("itemNo",  c.getString(c.getColumnIndex("sItemNo")));
                orderProduct.put("ProductID",  c.getString(c.getColumnIndex("nProductID")));
                orderProduct.put("ProductName",  c.getString(c.getColumnIndex("sProductName")));
                orderProduct.put("ProductQty",  c.getString(c.getColumnIndex("nProductQty")));
                orderProduct.put("Price", c.getString(c.getColumnIndex("fPrice")));
                orderProduct.put("Amount", c.getString(c.getColumnIndex("fAmount")));
                orderProduct.put("sText",c.getString(c.getColumnIndex("sDocText")));

                itemList.add(orderProduct);
                c.moveToNext();
            }

        }
        else{
            //根据id没到单子就干掉本页
            finish();
        }
        c.close();
        PStock.close();
    }

    /**
     * Each show method makes one of the three panels visible and sets the other two to GONE, so
     * the hidden ones take no space.
     */
    final void showHeaderLayout(){
        headerLayout.setVisibility(View.VISIBLE);
        itemLayout.setVisibility(View.GONE);
        itemListLayout.setVisibility(View.GONE);
    }
    /**
     * Static and taking the activity as a parameter, so it is called with an activity reference
     * instead of on an instance.
     */
    static void showItemListLayout(Purchases_change activity){
        activity.headerLayout.setVisibility(View.GONE);
        activity.itemLayout.setVisibility(View.GONE);
        activity.itemListLayout.setVisibility(View.VISIBLE);
    }
    final void showItemLayout(){
        headerLayout.setVisibility(View.GONE);
        itemLayout.setVisibility(View.VISIBLE);
        itemListLayout.setVisibility(View.GONE);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, and setFeatureInt after it, for the
        // custom title bar layout to take effect.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//自定义标题栏
        setContentView(R.layout.purchases_change);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.ui_titlebar);


        // The title bar views can be found only after setFeatureInt has installed ui_titlebar.
        TextView titlebar_text = (TextView)findViewById(R.id.ui_titlebar_txt);
        titlebar_text.setText(R.string.mainmenu_purchases);
        //定义控件
        //返回、菜单和帮助按钮
        titleBackButton = (Button)findViewById(R.id.ui_titlebar_back_btn);
        titleHelpButton = (Button)findViewById(R.id.ui_titlebar_help_btn);

        //单据编号类群
        orderNoEditText = (EditText)findViewById(R.id.purchases_change_OrderNoValue);
        bizTypeTextView = (TextView) findViewById(R.id.purchases_change_bizTypeValue);
        headerLayout = (LinearLayout)findViewById(R.id.purchases_change_HeaderLayout);
        itemLayout = (LinearLayout)findViewById(R.id.purchases_change_itemLayout);
        itemListLayout = (LinearLayout)findViewById(R.id.purchases_change_itemlistLayout);
        //隐藏id的编号
        docIdTextView = (TextView)findViewById(R.id.purchases_change_DocIDValue);
        orderNoTextView = (TextView)findViewById(R.id.purchases_change_OrderNoTxw);

        //单据头
        bpartnerButton = (Button)findViewById(R.id.purchases_change_bpartnerBtn);
        contactEditText = (EditText)findViewById(R.id.purchases_change_contactValue);
        contactMobileEditText = (EditText)findViewById(R.id.purchases_change_contactMobileValue);
        warehouseButton = (Button)findViewById(R.id.purchases_change_warehouseBtn);
        paidRadioButton = (RadioButton) findViewById(R.id.purchases_change_paidRadioButton);
        notPaidRadioButton = (RadioButton) findViewById(R.id.purchases_change_notPaidRadioButton);
        discountEditText = (EditText)findViewById(R.id.purchases_change_discountValue);
        paidRadioGroup = (RadioGroup) findViewById(R.id.purchases_change_paidRadioGroup);

        //单据类群
        itemListButton = (Button)findViewById(R.id.purchases_change_ItemListBtn);
        orderAmountTextView = (TextView)findViewById(R.id.purchases_change_OrderAmountTxw);

        //单据体
        itemNoEditText = (EditText)findViewById(R.id.purchases_change_itemNoValue);
        productIdTextView = (TextView)findViewById(R.id.purchases_change_productIDValue);
        productButton = (Button)findViewById(R.id.purchases_change_productValue);
        barcodeEditText = (EditText)findViewById(R.id.purchases_change_barcodeValue);
        qtyEditText = (EditText)findViewById(R.id.purchases_change_qtyValue);
        unitTextView = (TextView)findViewById(R.id.purchases_change_unitTxw);
        netPriceEditText = (EditText)findViewById(R.id.purchases_change_netPriceValue);
        amountEditText = (EditText)findViewById(R.id.purchases_change_AmountValue);
        commentEditText = (EditText)findViewById(R.id.purchases_change_commentValue);

        //相应体按钮
        orderHeaderDeleteButton = (Button)findViewById(R.id.purchases_change_orderHeaderDeleteBtn);
        orderHeaderUpdateButton = (Button)findViewById(R.id.purchases_change_orderHeaderUpdateBtn);
        orderDeleteButton = (Button)findViewById(R.id.purchases_change_orderDeleteBtn);
        orderUpdateButton = (Button)findViewById(R.id.purchases_change_orderUpdateBtn);

        //listView控件
        listView = (ListView)findViewById(R.id.purchases_change_lv);

        //list 设置，并获取焦点，使点击操作有效
        listView.setClickable(true);
        listView.requestFocus();

        //设置监听事件
        titleBackButton.setOnClickListener(backClickListener);
        titleHelpButton.setOnClickListener(helpClickListener);

        itemListButton.setOnClickListener(itemListClickListener);//品种列表监听事件

        orderHeaderDeleteButton.setOnClickListener(headerDeleteClickListener);
        orderHeaderUpdateButton.setOnClickListener(headerUpdateClickListener);

        orderDeleteButton.setOnClickListener(orderDeleteClickListener);
        orderUpdateButton.setOnClickListener(orderUpdateClickListener);

        listView.setOnItemClickListener(itemClickListener);

        // Get reference to Global variables and define constants
        SharedPreferences mapShared = getSharedPreferences("settings",
                Context.MODE_PRIVATE);

        // Missing preferences fall back to "1"; a stored value that is not a number makes
        // parseLong throw.
        String tmpShopId = mapShared.getString("shop_id", "1");
        String tmpUserId = mapShared.getString("user_id", "1");
        shopId = Long.parseLong(tmpShopId);
        userId = Long.parseLong(tmpUserId);

        // Both fields read the same key with the same default, so they always hold the same name.
        orderType = mapShared.getString("order_type",
                getString(R.string.order_type_sell_out));
        orderTypeName = mapShared.getString("order_type",
                getString(R.string.order_type_sell_out));
        ProductStockDao pStockName = new ProductStockDao(this);
        orderTypeId = pStockName.getStringIdByName(orderType);
        pStockName.close();



        // Preselects a default warehouse, passing flag 1 for the sell-out type and 0 for every
        // other type. A successful document load below replaces both the id and the button text.
        ProductStockDao defaultWarehouse = new ProductStockDao(this);

        Cursor c;

        if(!orderType.equals(getString(R.string.order_type_sell_out)))
        {
            c = defaultWarehouse.queryDefaultWarehouses(0);
            if (c.moveToFirst()) {
                String tempWarehouse = c.getString(c.getColumnIndex("sName")); // Get warehouse name
                warehouseId = c.getLong(c.getColumnIndex("_id")); //Get warehouse ID
                warehouseButton.setText(tempWarehouse);
            }
        }else {
            c = defaultWarehouse.queryDefaultWarehouses(1);
            if (c.moveToFirst()) {
                String tempWarehouse = c.getString(c.getColumnIndex("sName")); // Get warehouse name
                warehouseId = c.getLong(c.getColumnIndex("_id")); //Get warehouse ID
                warehouseButton.setText(tempWarehouse);
            }
        }
        c.close();
        defaultWarehouse.close();
        // Must exist before loadOrderDocument or the "1" path appends to it.
        itemList = new ArrayList<>();

        //得到前一页面穿过来的值
        Bundle tmpBundle = this.getIntent().getExtras();
        // getExtras and the "source" key are expected to be present; a source other than "0" or
        // "1" loads nothing and leaves the panels as inflated.
        String tmpSource = tmpBundle.getString("source");
        if(tmpSource.equals("0")){
            String tempDocNo = tmpBundle.getString("orderNo"); //订单编号
            // finish() does not return from onCreate, so showHeaderLayout and the disabling below
            // still run when nothing is found.
            loadOrderDocument(tempDocNo);
            showHeaderLayout();
        }
        else if(tmpSource.equals("1")){
            // Parsed with Long.parseLong, so a missing or non-numeric id throws before the query
            // runs.
            String tempdocID = tmpBundle.getString("productdocID");
            HashMap<String, Object> orderProduct;
            // 初始试化DB
            ProductStockDao PStock = new ProductStockDao(this);
            c = PStock.queryProductDocDetail(Long.parseLong(tempdocID));
            if(c.getCount() > 0){
                c.moveToFirst();
                // Same field filling as loadOrderDocument plus orderNoTextView, but only for the
                // single returned row.
                docIdTextView.setText(c.getString(c.getColumnIndex("nDocID")));
                orderNoEditText.setText(c.getString(c.getColumnIndex("sOrderNo"))); //订单号
                orderNoTextView.setText(c.getString(c.getColumnIndex("sOrderNo"))); //订单号
                bizTypeTextView.setText(orderTypeName);
                bPartnerId = c.getLong(c.getColumnIndex("nBPartnerID"));
                bpartnerButton.setText(c.getString(c.getColumnIndex("sBPartner")));
                warehouseId = c.getLong(c.getColumnIndex("nWarehouseID"));
                warehouseButton.setText(c.getString(c.getColumnIndex("sWarehouseName")));
                contactEditText.setText(c.getString(c.getColumnIndex("sBPartnerContact")));
                contactMobileEditText.setText(c.getString(c.getColumnIndex("sBPartnerMobile")));
                discountEditText.setText(c.getString(c.getColumnIndex("fDiscount")));
                if (c.getDouble(c.getColumnIndex("fReceived")) == 0){
                    notPaidRadioButton.setChecked(true);
                }
                itemNoEditText.setText(c.getString(c.getColumnIndex("sItemNo")));
                productIdTextView.setText(c.getString(c.getColumnIndex("nProductID")));
                productButton.setText(c.getString(c.getColumnIndex("sProductName")));
                qtyEditText.setText(c.getString(c.getColumnIndex("nProductQty")));
                //显示单位
                loadUnitName(c.getLong(c.getColumnIndex("nProductID")));
                netPriceEditText.setText(c.getString(c.getColumnIndex("fPrice")));
                amountEditText.setText(c.getString(c.getColumnIndex("fAmount")));
                commentEditText.setText(c.getString(c.getColumnIndex("sDocText")));

                // This map stores partner and warehouse names, where loadOrderDocument stores
                // their ids and the transaction type instead.
                orderProduct = new HashMap<>();
                orderProduct.put("productDocID", c.getString(c.getColumnIndex("nDocID")));
                orderProduct.put("orderNo", c.getString(c.getColumnIndex("sOrderNo")));
                orderProduct.put("bPartnerName", c.getString(c.getColumnIndex("sBPartner")));

                orderProduct.put("warehouseName", c.getString(c.getColumnIndex("sWarehouseName")));
                orderProduct.put("contact", c.getString(c.getColumnIndex("sBPartnerContact")));
                orderProduct.put("contactMobile",  c.getString(c.getColumnIndex("sBPartnerMobile")));
                orderProduct.put("discount",  c.getString(c.getColumnIndex("fDiscount")));

                orderProduct.put("itemNo",  c.getString(c.getColumnIndex("sItemNo")));
                orderProduct.put("ProductID",  c.getString(c.getColumnIndex("nProductID")));
                orderProduct.put("ProductName",  c.getString(c.getColumnIndex("sProductName")));
                orderProduct.put("ProductQty",  c.getString(c.getColumnIndex("nProductQty")));
                orderProduct.put("Price", c.getString(c.getColumnIndex("fPrice")));
                orderProduct.put("Amount", c.getString(c.getColumnIndex("fAmount")));
                orderProduct.put("sText",c.getString(c.getColumnIndex("sDocText")));

                itemList.add(orderProduct);

            }
            else{
                //根据id没到单子就干掉本页
                finish();
            }
            c.close();
            PStock.close();
            showItemLayout();
        }
        // Leaves the form read-only except contact, mobile and comment, which stay editable.
        orderNoEditText.setEnabled(false);
        bpartnerButton.setEnabled(false);
        warehouseButton.setEnabled(false);
        discountEditText.setEnabled(false);
        paidRadioGroup.setEnabled(false);
        paidRadioButton.setEnabled(false);
        notPaidRadioButton.setEnabled(false);
        itemNoEditText.setEnabled(false);
        productButton.setEnabled(false);
        barcodeEditText.setEnabled(false);
        qtyEditText.setEnabled(false);
        netPriceEditText.setEnabled(false);
        amountEditText.setEnabled(false);


    }

}
