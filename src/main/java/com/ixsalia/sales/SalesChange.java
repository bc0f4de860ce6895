/*
 * Loads one stored order document and shows it for review and editing. onCreate binds the views,
 * reads the transaction type from preferences to set the title and field labels, and then queries
 * every row of the current order number. Header fields are filled from the first row, and the item
 * list is built from all rows. Back, update, delete, print and item clicks go to separate listener
 * classes that get this activity and read its package-private fields. showItemLayout and
 * refreshItemList switch between the header view and the item detail view. The call order in
 * onCreate matters because each step reads fields set by the one before it.
 */
package com.ixsalia.sales;

import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.sales.order.SalesOrderQuery;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.UiListeners.FinishClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalesChange extends MainRootActivity {
    /**
     * 返回button
     */
    private Button backButton;
    /**
     * The listeners are built at construction time around this activity, before any view exists.
     * They are attached only in initBinds, and getCurrentItemFromId may later replace the back
     * listener with one that finishes the activity.
     */
    View.OnClickListener backClickListener = new SalesChangeReturnClickListener(this);

    /**
     * 保存button
     */
    View.OnClickListener helpClickListener = new SalesChangeUpdateClickListener(this);
    /**
     * The title bar's help button serves as the update button. refreshItemList shows it with the
     * update label, and showItemLayout hides it.
     */
    Button updateButton;

    /**
     * 删除button
     */
    View.OnClickListener deleteClickListener = new SalesChangeDeleteClickListener(this);

    /**
     * 打印销售单
     */
    View.OnClickListener printClickListener = new SalesChangePrintListener(this);

    /**
     * 订单信息 - 第一行 - 订单号，订单金额，已收金额，业务类型
     */
    TextView orderNoText;
    private TextView bizTypeText;
    TextView warehouseText;
    EditText commentText;
    TextView contactMobileText;
    TextView contactText;
    private TextView partnerText;
    /**
     * Holds the _id of the first document row, which the query exposes as nDocID.
     */
    TextView docIdText;
    /**
     * Shows the row's fDiscount, or 100 when that column is null or empty.
     */
    private TextView discountText;
    private TextView orderReceivedText;
    private TextView orderAmountText;
    private TextView dateText;

    /**
     * Fields of the item detail panel inside itemLayout. Being package-private, they can be set by
     * the listener classes in this package; this class itself only sets unitText, in loadUnit.
     */
    TextView itemNoText;
    TextView productIdText;
    TextView barcodeText;
    TextView productText;
    TextView qtyText;
    TextView unitText;
    TextView netPriceText;
    TextView amountText;
    TextView itemTextText;
    LinearLayout headerLayout;
    LinearLayout itemLayout;
    private Button deleteButton;

    /**
     * 数据源
     */
    private List<HashMap<String, Object>> items;

    /**
     * 当前业务类型键值
     */
    private String transacType;

    /**
     * 订单详情ListView，显示订单中详细商品购买信息
     */
    ListView itemListView;
    /**
     * Replaced by a new adapter on every refreshItemList call.
     */
    SimpleAdapter itemAdapter;
    /**
     * -1 stands for no selected item. Nothing in this class assigns it.
     */
    int selectedPosition = -1;

    AdapterView.OnItemClickListener itemClickListener = new SalesChangeItemClickListener2(this);

    /**
     * Rebuilds the list from items, mapping the five keys to the five row views by position. It
     * then sizes the list to its content and returns to the header view, which is the reverse of
     * showItemLayout. items must be non-null and updateButton bound, so initBinds and
     * setTransacType have to run first.
     */
    final void refreshItemList() {
        itemAdapter = new SimpleAdapter(this,
                items,
                R.layout.simpletextview_9,
                new String[]{
                        //商品名称
                        "sProductName",
                        //商品金额
                        "fAmount",
                        //商品售价
                        "fPrice",
                        //商品数量
                        "nProductQty",
                        "sItemNo"
                },
                new int[]{
                        //商品名称
                        R.id.productTextValue,
                        //商品金额
                        R.id.amountTextValue,
                        //商品售价
                        R.id.priceTextValue,
                        //商品数量
                        R.id.qtyTextValue,
                        R.id.itemIDTextValue,
                });
        itemListView.setAdapter(itemAdapter);
        // Must follow setAdapter, because the sizing reads the adapter back from the list.
        fitListViewToContent(itemListView);

        updateButton.setText(getString(R.string.sales_change_updateLabel));
        updateButton.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        itemLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏订单头，显示商品明细
     */
    static void showItemLayout(SalesChange change) {
        // Static, so it acts on whichever activity is passed in. Only the visibility of three
        // views changes; no data is loaded here.
        change.updateButton.setVisibility(View.GONE);
        change.headerLayout.setVisibility(View.GONE);
        change.itemLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A SalesOrderDoc is created before the static lookup and released after it. unitText receives
     * element 5 of the array that loadProductInfo returns for the product id.
     */
    static void loadUnit(SalesChange change, long productId) {
        SalesOrderDoc db = new SalesOrderDoc(change);
        change.unitText.setText(SalesOrderDoc.loadProductInfo(productId)[5]);
        db.release();
    }

    /**
     * 订单详情ListView的item可见，根据订单详情条目的多少动态设置ListView高度
     *
     * @param listView 订单详情ListView
     */
    private static void fitListViewToContent(ListView listView) {
        // Builds every row through the adapter and measures it with unspecified bounds (measure(0,
        // 0)). The row heights are summed, the divider heights between rows are added, and the
        // result becomes the list height, so the list shows all rows at full length. If there is
        // no adapter, the list is left as it is.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        // calculate the content's total height
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);                 //估算每个条目的高度
            totalHeight += listItem.getMeasuredHeight();    //累加每个条目的高度
        }

        // set the ListView's height
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 60 px with 2 px dividers give 180 + 2 × 2 = 184 px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        //计算ListView中每条分割线的高度和
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // The margin cast needs the parent layout to supply MarginLayoutParams; other params types
        // throw ClassCastException.
        listView.setLayoutParams(params);
    }

    /**
     * 初始化activity部件
     */
    void initBinds() {
        // Must run after setContentView, since every lookup searches the inflated layout. It must
        // also run before setTransacType, which writes to the label views bound here.
        backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
        updateButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
        orderNoText = (TextView) findViewById(R.id.sales_change_OrderNoTxw);
        bizTypeText = (TextView) findViewById(R.id.sales_change_bizTypeValue);
        headerLayout = (LinearLayout) findViewById(R.id.sales_change_HeaderLayout);
        itemLayout = (LinearLayout) findViewById(R.id.sales_change_itemLayout);
        docIdText = (TextView) findViewById(R.id.sales_change_DocIDValue);
        partnerText = (TextView) findViewById(R.id.sales_change_bpartnerTxw);
        contactText = (TextView) findViewById(R.id.sales_change_contactTxw);
        contactMobileText = (TextView) findViewById(R.id.sales_change_contactMobileTxw);
        warehouseText = (TextView) findViewById(R.id.sales_change_warehouseTxw);
        discountText = (TextView) findViewById(R.id.sales_change_discountTxw);
        orderAmountText = (TextView) findViewById(R.id.sales_change_OrderAmountTxw);
        orderReceivedText = (TextView) findViewById(R.id.sales_change_OrderReceivedTxw);
        commentText = (EditText) findViewById(R.id.sales_change_commentValue);
        dateText = (TextView) findViewById(R.id.sales_change_dateTxw);

        itemNoText = (TextView) findViewById(R.id.sales_change_itemNoTxw);
        productIdText = (TextView) findViewById(R.id.sales_change_productIDValue);
        productText = (TextView) findViewById(R.id.sales_change_productTxw);
        barcodeText = (TextView) findViewById(R.id.sales_change_barcodeTxw);
        qtyText = (TextView) findViewById(R.id.sales_change_qtyTxw);
        unitText = (TextView) findViewById(R.id.sales_change_unitTxw);
        netPriceText = (TextView) findViewById(R.id.sales_change_netPriceTxw);
        amountText = (TextView) findViewById(R.id.sales_change_AmountTxw);
        itemTextText = (TextView) findViewById(R.id.sales_change_ItemTextTxw);
        deleteButton = (Button) findViewById(R.id.sales_change_orderHeaderDeleteBtn);
        itemListView = (ListView) findViewById(R.id.sales_change_lv);
        // The print button's listener is attached by id below, without keeping the button in a
        // field.
        itemListView.setClickable(true);

        orderNoLabel = (TextView) findViewById(R.id.sales_change_OrderNoLabelID);
        orderAmountLabel = (TextView) findViewById(R.id.sales_change_OrderAmountLabelID);
        orderReceivedLabel = (TextView) findViewById(R.id.sales_change_OrderReceivedLabelID);
        netPriceLabel = (TextView) findViewById(R.id.sales_change_netPriceLabelID);
        amountLabel = (TextView) findViewById(R.id.sales_change_AmountLabelID);

        backButton.setOnClickListener(backClickListener);
        updateButton.setOnClickListener(helpClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
        itemListView.setOnItemClickListener(itemClickListener);
        findViewById(R.id.print).setOnClickListener(printClickListener);
    }

    /**
     * 标签文本
     */
    public TextView orderNoLabel;
    public TextView orderAmountLabel;
    public TextView orderReceivedLabel;
    public TextView netPriceLabel;
    public TextView amountLabel;

    /**
     * 根据业务类型设置标题栏
     */
    void setTransacType(AppPreferences appCore) {

        // Starts items as an empty list. onCreate later replaces it with the query result.
        items = new ArrayList<>();

        // With the empty default, or any code not listed below, no branch matches, so the title
        // keeps its layout text and the labels keep their defaults.
        transacType = appCore.settingsPrefs.getString("nProductTransacType", "");

        TextView action = (TextView) findViewById(R.id.ui_titlebar_txt);
        action.setFocusableInTouchMode(true);
        // Sale keeps the default labels. Sale return and purchase return set the same five return
        // labels. Purchase changes four labels and leaves amountLabel unchanged.
        if (transacType.equals("100001")) {//销售时
            action.setText(getString(R.string.order_type_sale));
        } else if (transacType.equals("100015")) {//销退时
            action.setText(getString(R.string.order_type_sale_return));
            //标签显示处理
            orderNoLabel.setText(R.string.sales_return_create_orderNo);
            orderAmountLabel.setText(R.string.sales_return_create_OrderAmountLabel);
            orderReceivedLabel.setText(R.string.sales_return_create_OrderReceivedLabel);
            netPriceLabel.setText(R.string.sales_return_create_netPriceLabel);
            amountLabel.setText(R.string.sales_return_create_AmountLabel);
        } else if (transacType.equals("100002")) {//采购时
            action.setText(getString(R.string.order_type_purchase));
            orderNoLabel.setText(R.string.purchases_new_OrderNoLabel);
            orderAmountLabel.setText(R.string.o_payableTxt);
            orderReceivedLabel.setText(R.string.o_paidTxt);
            netPriceLabel.setText(R.string.purchases_new_netPriceLabel);
        } else if (transacType.equals("100016")) {//采购退货
            action.setText(getString(R.string.order_type_purchase_return));
            orderNoLabel.setText(R.string.sales_return_create_orderNo);
            orderAmountLabel.setText(R.string.sales_return_create_OrderAmountLabel);
            orderReceivedLabel.setText(R.string.sales_return_create_OrderReceivedLabel);
            netPriceLabel.setText(R.string.sales_return_create_netPriceLabel);
            amountLabel.setText(R.string.sales_return_create_AmountLabel);
        }
    }

    /**
     * 根据商品ID设置焦点所在的商品信息
     */
    void getCurrentItemFromId() {
        // Needs the SimpleAdapter set by refreshItemList, so it runs last in onCreate. Each row's
        // "id" value is compared with the extra using String.equals, and the first match is
        // clicked programmatically, with a null view and id 0, as if the user had tapped it. After
        // a match, back finishes the activity. With no extra or no match, nothing changes.
        String id = getIntent().getStringExtra("id");        // 获取nID
        if (id != null) {
            SimpleAdapter adapter = (SimpleAdapter) itemListView.getAdapter();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                if (id.equals(((HashMap<?, ?>) adapter.getItem(i)).get("id"))) {
                    itemListView.performItemClick(null, i, 0);
                    backButton.setOnClickListener(new FinishClickListener(this));
                    break;
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom-title request before setContentView, and setFeatureInt only
        // after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.sales_change);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
        initBinds();
        AppPreferences appCore = new AppPreferences(this);
        // Sets transacType, which the query below needs, so it has to come before the SQL is
        // built.
        setTransacType(appCore);
        String orderNo = appCore.getOrderNo();
        SalesOrderQuery salesOrderQuery = new SalesOrderQuery(this);
        AppPreferences languagePrefs = new AppPreferences(SalesOrderQuery.context);
        // Joins each document row with its localized transaction type name, its partner, its
        // localized unit (or a unit row with null text), the product barcode and the warehouse
        // name. nDateTime is divided by 1000 because SQLite's unixepoch modifier expects seconds
        // and the column holds milliseconds.
        String sql = "SELECT *,date([T_PRODUCTDOC].[nDateTime]/1000,'unixepoch','localtime') as sDateTime,[T_STRING].[sFieldName] as sTransacType,[T_PRODUCTDOC].[_id] as nDocID,[T_PRODUCTDOC].[sText] as sDocText,[T_STRING1].[sFieldValue] as sUnit ,[T_WAREHOUSE].[sName] as sWarehouseName ,[T_BPARTNER].[sName] as sBPartner, [T_PRODUCT].[sBarcode] as sBarcode  FROM [T_PRODUCTDOC] INNER JOIN [T_STRING] ON [T_PRODUCTDOC].[nProductTransacType] = [T_STRING].[_id]  and [T_STRING].[sText] like '"
                + languagePrefs.getDefaultLanguage()
                + "' LEFT JOIN [T_BPARTNER] ON [T_PRODUCTDOC].[nbPartnerID] = [T_BPARTNER].[_id] LEFT JOIN [T_STRING] as [T_STRING1] ON [T_PRODUCTDOC].[nProductUnit] = [T_STRING1].[_id]  and ([T_STRING1].[sText] is null or [T_STRING1].[sText] = '"
                + languagePrefs.getDefaultLanguage()
                + "') LEFT JOIN [T_PRODUCT] ON [T_PRODUCT].[_id] = [T_PRODUCTDOC].[nProductID]LEFT JOIN [T_WAREHOUSE] ON [T_PRODUCTDOC].[nWarehouseID] = [T_WAREHOUSE].[_id]";
        // Keeps only rows of the current shop and transaction type that are not flagged deleted
        // (the flag is null or not 1). The order number is bound as the single ? parameter.
        sql = sql + " where [T_PRODUCTDOC].[nShopID]=" + salesOrderQuery.getShopId()
                + " and [T_PRODUCTDOC].[nProductTransacType] =" + transacType
                + " and ([T_PRODUCTDOC].[nDeletionFlag] is null or [T_PRODUCTDOC].[nDeletionFlag]<>1) and [T_PRODUCTDOC].[sOrderNo]= ? ";
        // 订单号作为参数绑定
        Cursor cursor = SalesOrderQuery.getDatabase().rawQuery(sql, new String[]{String.valueOf(orderNo)});
        // The parsed list feeds the item list and the totals. moveToFirst then returns the cursor
        // to row 0 so the header can be read from the first row.
        items = SalesOrderQuery.parseOrders(cursor);

        if (cursor.moveToFirst()) {
            docIdText.setText(cursor.getString(cursor
                    .getColumnIndex("nDocID")));
            orderNoText.setText(cursor.getString(cursor
                    .getColumnIndex("sOrderNo")));
            bizTypeText.setText(cursor.getString(cursor
                    .getColumnIndex("sTransacType")));
            partnerText.setText(cursor.getString(cursor
                    .getColumnIndex("sBPartner")));
            contactText.setText(cursor.getString(cursor
                    .getColumnIndex("sBPartnerContact")));
            contactMobileText.setText(cursor.getString(cursor
                    .getColumnIndex("sBPartnerMobile")));
            if (cursor.getString(cursor
                    .getColumnIndex("fDiscount")) == null || cursor.getString(cursor
                    .getColumnIndex("fDiscount")).equals("")) {
                discountText.setText(String.valueOf(100));
            } else {
                discountText.setText(cursor.getString(cursor
                        .getColumnIndex("fDiscount")));
            }

            dateText.setText(cursor.getString(cursor
                    .getColumnIndex("sDateTime")));
            commentText.setText(cursor.getString(cursor
                    .getColumnIndex("sDocText")));

            // The cursor is closed once the header fields are read.
            cursor.close();

            //订单金额，已收金额
            salesOrderQuery.release();
            // Both totals are summed from the parsed item list, not from the cursor.
            double orderAmount = salesOrderQuery.sumAmount(items);//订单金额
            double orderNet = salesOrderQuery.sumReceived(items);//已收金额
            orderAmountText.setText(String.valueOf(orderAmount));
            orderReceivedText.setText(String.valueOf(orderNet));
        } else {
            cursor.close();
            salesOrderQuery.release();
            finish();
        }
        refreshItemList();
        // The cached settings are cleared only after the transaction type and order number have
        // been read.
        appCore.clearCachedPrefs();
        setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, updateButton, R.drawable.ixsalia_201404_synchronization);
        // Runs last because it needs the adapter that refreshItemList installs.
        getCurrentItemFromId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first press of back (repeat count 0), the back button is clicked, so the key and
        // the on-screen button share one listener and a held key does not fire again. Every key
        // returns false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    backButton.performClick();
                }
        }
        return false;
    }


    @Override
    public void onPause() {
        // Pause and resume are forwarded to the analytics agent.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
