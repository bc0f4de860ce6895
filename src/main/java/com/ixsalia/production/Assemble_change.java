/*
 * Shows an existing assemble or dismantle document and lets the user open its component lines.
 * onCreate binds the views and reads the shop and user IDs from preferences. From the intent
 * extras it picks the header transaction type and the matching type used for the line rows. When
 * source is "0", loadOrder reads the header row and all line rows for the order number, filling
 * the header texts, the first line's detail texts and itemRows. refreshItemList then binds
 * itemRows to the list and shows the header view. Back, sync and item-click handling sit in
 * separate listener classes that receive this activity. An optional intent id preselects a line by
 * clicking it.
 */
package com.ixsalia.production;

import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.ProductTransactionDb;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.UiListeners.FinishClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Assemble_change extends MainRootActivity {

    /**
     * These are static, so the values parsed in onCreate are shared by every instance of this
     * activity.
     */
    private static long shopId;
    private static long userId;
    /**
     * Row maps behind the list adapter; loadOrder fills them with the keys id, itemNo, ProductID,
     * ProductName, ProductQty, Price and Amount.
     */
    private List<HashMap<String, Object>> itemRows;
    private TextView warehouseText;
    private TextView dateText;
    TextView componentText;
    private TextView unit1Text;
    TextView componentQtyText;
    TextView componentNetPriceText;
    TextView componentAmountText;
    private TextView bizTypeText;
    private TextView finishedGoodsQtyText;
    private TextView finishedGoodsPriceText;
    TextView unit2Text;
    public TextView orderNoLabel;
    private TextView productLabel;
    private TextView finishedGoodsLabel;
    SimpleAdapter itemAdapter;
    private Button backButton;
    Button syncButton;
    LinearLayout headerLayout;
    ListView itemList;
    EditText commentEdit;
    LinearLayout itemsLayout;
    TextView itemNoText;
    TextView componentIdText;
    TextView docIdText;
    TextView orderNoText;
    private TextView finishGoodsText;
    /**
     * Starts at -1, which is below any list position.
     */
    int selectedItemIndex = -1;
    /**
     * Transaction type used to query the line rows, derived from transacType in onCreate.
     */
    private String counterTransacType;
    private String transacType;
    private long lastItemId = 0L;
    private long selectedRowId = 0L;

    /**
     * Each listener is created with this activity during field initialization, before onCreate has
     * bound any view.
     */
    View.OnClickListener backClickListener = new AssembleChangeReturnListener(this);
    View.OnClickListener syncClickListener = new AssembleChangeUpdateListener(this);
    View.OnClickListener saveClickListener = new AssembleChangeSaveListener(this);
    AdapterView.OnItemClickListener itemClickListener = new AssembleChangeItemClickListener(this);

    /**
     * Sizes the list so every row shows at once, by measuring each adapter view and adding the
     * dividers between rows. For example, three 40px rows with a 1px divider give 3*40 + 1*2 =
     * 122px. A list without an adapter is left unchanged.
     */
    private static void setListHeightToContent(ListView listView) {
        ListAdapter listAdp = listView.getAdapter();
        if (listAdp == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdp.getCount(); i++) {
            View listItem = listAdp.getView(i, null, listView);
            // Measuring with 0,0 passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list with n rows has n - 1 dividers between them, so that count multiplies the divider
        // height.
        params.height = (totalHeight + (listView.getDividerHeight() * (listAdp
                .getCount() - 1)));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // The new height takes effect only once the modified params are set back on the list.
        listView.setLayoutParams(params);
    }

    // Shows the unit name of the given product next to the component quantity
    void showComponentUnit(long productId) {
        DatabaseHelper db = new DatabaseHelper(this);
        Cursor c = db.getProductUnit(productId);
        // An empty cursor leaves the unit text blank instead of throwing.
        String name = c.moveToFirst() ? c.getString(c.getColumnIndex("sFieldName")) : "";
        unit2Text.setText(name);
        // The cursor and the helper are both closed after the text is set.
        c.close();
        db.close();
    }

    /**
     * Fills the header and the component lines for one order number. The header comes from rows of
     * transacType and the lines from rows of counterTransacType, so both fields must be set before
     * this runs.
     */
    private void loadOrder(String orderNo) {
        ProductTransactionDb productTransactionDb = new ProductTransactionDb(this);
        /**
         * load header
         */
        Cursor c = productTransactionDb.queryDocsByOrderNo(orderNo, transacType);
        // Only the first header row is used, even when several rows match.
        if (c.getCount() > 0) {
            c.moveToFirst();
            docIdText.setText(c.getString(c
                    .getColumnIndex("nDocID")));
            orderNoText.setText(c.getString(c
                    .getColumnIndex("sOrderNo")));
            bizTypeText.setText(c.getString(c
                    .getColumnIndex("sTransacType")));
            warehouseText.setText(c.getString(c
                    .getColumnIndex("sWarehouseName")));
            dateText.setText(c.getString(c
                    .getColumnIndex("sDateTime")));
            finishGoodsText.setText(c.getString(c
                    .getColumnIndex("sProductName")));
            finishedGoodsQtyText.setText(c.getString(c
                    .getColumnIndex("nProductQty")));

            // The finished product's unit is looked up separately by its product ID, the same way
            // showComponentUnit does for unit2Text.
            long productId = c.getLong(c.getColumnIndex("nProductID"));
            DatabaseHelper db = new DatabaseHelper(this);
            Cursor c2 = db.getProductUnit(productId);

            String name = "";
            if (c2.moveToFirst()) {
                name = c2.getString(c2.getColumnIndex("sFieldName"));
            }
            unit1Text.setText(name);
            c2.close();
            db.close();


            finishedGoodsPriceText.setText(c.getString(c
                    .getColumnIndex("fPrice")));
            commentEdit.setText(c.getString(c
                    .getColumnIndex("sDocText")));
        } else {
            // With no header row, a toast is shown and finish is requested. The method still
            // continues, so the line query and the closing steps below run either way.
            Toast
                    .makeText(
                            getApplicationContext(),
                            this
                                    .getString(R.string.assemble_change_nodocumentMsg),
                            1000).show();
            finish();
        }


        /**
         * load item
         */
        Cursor itemCursor = productTransactionDb.queryDocsByOrderNo(orderNo, counterTransacType);
        // The first line row fills the detail texts. The loop below starts from that same row, so
        // it also becomes the first entry in itemRows.
        if (itemCursor.moveToFirst()) {
            itemNoText.setText(itemCursor
                    .getString(itemCursor.getColumnIndex("sItemNo")));
            componentIdText.setText(itemCursor.getString(itemCursor
                    .getColumnIndex("nProductID")));
            componentText.setText(itemCursor.getString(itemCursor
                    .getColumnIndex("sProductName")));
            componentQtyText.setText(itemCursor.getString(itemCursor
                    .getColumnIndex("nProductQty")));
            componentNetPriceText.setText(itemCursor.getString(itemCursor
                    .getColumnIndex("fPrice")));
            componentAmountText.setText(itemCursor.getString(itemCursor
                    .getColumnIndex("fAmount")));


            // Each pass reads the current row and then moves to the next one. itemRows is appended
            // to and never cleared here, so a second call would add the lines again.
            for (int i = 0; i < itemCursor.getCount(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Each row's id holds its nDocID as a String; onCreate compares the intent's id
                // extra against this value.
                map.put("id", itemCursor.getString(itemCursor.getColumnIndex("nDocID")));
                map.put("itemNo", itemCursor.getString(itemCursor.getColumnIndex("sItemNo")));
                map.put("ProductID", itemCursor.getString(itemCursor.getColumnIndex("nProductID")));
                map.put("ProductName", itemCursor.getString(itemCursor
                        .getColumnIndex("sProductName")));
                map.put("ProductQty", itemCursor.getString(itemCursor
                        .getColumnIndex("nProductQty")));
                map.put("Price", itemCursor.getString(itemCursor
                        .getColumnIndex("fPrice")));
                map.put("Amount", itemCursor.getString(itemCursor
                        .getColumnIndex("fAmount")));

                itemRows.add(map);
                itemCursor.moveToNext();
            }

        }


        // Both cursors are closed only after everything has been read, including when the header
        // was missing.
        c.close();
        itemCursor.close();
        productTransactionDb.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and setFeatureInt must
        // be called after it, so this order cannot change.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.assemble_change);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.ui_titlebar);
        TextView titleTxt = (TextView) findViewById(R.id.ui_titlebar_txt);
        titleTxt.setText(R.string.mainmenu_sales);
        backButton = (Button) this.findViewById(R.id.ui_titlebar_back_btn);
        syncButton = (Button) this.findViewById(R.id.ui_titlebar_help_btn);
        headerLayout = (LinearLayout) this.findViewById(R.id.assemble_change_HeaderLayout);
        itemsLayout = (LinearLayout) this.findViewById(R.id.assemble_change_itemLayout);
        docIdText = (TextView) this.findViewById(R.id.assemble_change_DocIDValue);
        orderNoText = (TextView) this.findViewById(R.id.assemble_change_OrderNoTxw);
        bizTypeText = (TextView) this.findViewById(R.id.assemble_change_bizTypeValue);
        warehouseText = (TextView) this.findViewById(R.id.assemble_change_warehouseTxw);
        dateText = (TextView) this.findViewById(R.id.assemble_change_dateTxw);
        finishedGoodsLabel = (TextView) this.findViewById(R.id.assemble_change_finishedGoodsLabel);
        finishGoodsText = (TextView) this.findViewById(R.id.assemble_create_finishedGoodsTxw);
        finishedGoodsQtyText = (TextView) this.findViewById(R.id.assemble_change_finishedgoodsQtyTxw);
        unit1Text = (TextView) this.findViewById(R.id.assemble_change_unit1Txw);
        finishedGoodsPriceText = (TextView) this.findViewById(R.id.assemble_change_finishedgoodsPriceTxw);
        commentEdit = (EditText) this.findViewById(R.id.assemble_change_commentEdt);
        itemList = (ListView) this.findViewById(R.id.assemble_change_lv);
        itemList.setClickable(true);
        itemNoText = (TextView) this.findViewById(R.id.assemble_change_itemNoTxw);
        componentIdText = (TextView) this.findViewById(R.id.assemble_change_componentIDTxw);
        productLabel = (TextView) this.findViewById(R.id.assemble_change_productLabel);
        componentText = (TextView) this.findViewById(R.id.assemble_change_componentTxw);
        componentQtyText = (TextView) this.findViewById(R.id.assemble_change_componentQtyTxw);
        unit2Text = (TextView) this.findViewById(R.id.assemble_change_unit2Txw);
        componentNetPriceText = (TextView) this.findViewById(R.id.assemble_change_component_netPriceTxw);
        componentAmountText = (TextView) this.findViewById(R.id.assemble_change_component_AmountTxw);


        orderNoLabel = (TextView) this.findViewById(R.id.assemble_change_OrderNoLabelID);
        backButton.setOnClickListener(backClickListener);
        syncButton.setOnClickListener(syncClickListener);

        itemList.setOnItemClickListener(itemClickListener);
        SharedPreferences sp = this.getSharedPreferences("settings",
                android.content.Context.MODE_PRIVATE);
        // IDs are stored as strings and parsed; a missing key falls back to "1", while a
        // non-numeric value makes Long.parseLong throw NumberFormatException.
        shopId = Long.parseLong(sp.getString("shop_id", "1"));
        userId = Long.parseLong(sp.getString("user_id", "1"));
        // itemRows must exist before loadOrder appends to it further down.
        itemRows = new ArrayList<HashMap<String, Object>>();

        // The launching intent must supply source and sProductTransacType, because both are used
        // through equals without a null check.
        Bundle bundle = this.getIntent().getExtras();
        String source = bundle.getString("source");
        transacType = bundle.getString("sProductTransacType");
        // Header type "100021" pairs with line type "100022"; every other header type, including
        // "100023", pairs with "100024".
        if (transacType.equals("100021")) {
            counterTransacType = "100022";
        } else {
            counterTransacType = "100024";
        }

        String orderLabel = this.getString(R.string.order);
        // Only "100021" and "100023" change the title; "100023" also switches the order-number,
        // finished-goods and component labels to their dismantle texts.
        if (transacType.equals("100021")) {

            TextView titleText = (TextView) this.findViewById(R.id.ui_titlebar_txt);
            titleText.setText(
                    this.getString(R.string.order_type_assemble) +
                            orderLabel);
        } else if (transacType.equals("100023")) {
            TextView titleText = (TextView) this.findViewById(R.id.ui_titlebar_txt);
            titleText.setText(
                    this.getString(R.string.order_type_dismantle) +
                            orderLabel);
            orderNoLabel.setText(R.string.assemble_change_OrderNoLabel2);
            finishedGoodsLabel.setText(R.string.dismantle_create_finishedgoodsLabel);
            productLabel.setText(R.string.dismantle_create_componentLabel);
        }


        // Only source "0" loads an order and gives the list an adapter; for any other value the
        // list stays without an adapter.
        if (source.equals("0")) {
            String orderNo = bundle.getString("orderNo");
            loadOrder(orderNo);
            refreshItemList();
        }
        syncButton.setFocusable(true);
        syncButton.setFocusableInTouchMode(true);
        syncButton.requestFocus();

        this.setTitleBarViews(backButton,
                R.drawable.ixsalia_201404_return_arrow,
                syncButton,
                R.drawable.ixsalia_201404_synchronization
        );
        // An optional id extra preselects a line. The first row whose id matches is clicked in
        // code, and back is then rebound to just finish the activity. This lookup needs the
        // adapter set by refreshItemList, so it depends on source being "0".
        String itemId = this.getIntent().getStringExtra("id");
        if (itemId != null) {
            SimpleAdapter adp = (SimpleAdapter) itemList.getAdapter();

            for (int i = 0; i < adp.getCount(); i++) {
                HashMap<String, Object> map = (HashMap<String, Object>) adp.getItem(i);
                if (itemId.equals(map.get("id"))) {
                    // performItemClick with a null view fires itemClickListener for position i,
                    // just as a user tap would.
                    itemList.performItemClick(null, i, 0);
                    backButton.setOnClickListener(new FinishClickListener(Assemble_change.this));
                    break;
                }
            }
        }
    }


    /**
     * Rebuilds the adapter from itemRows, resizes the list to its full height and returns to the
     * header view with the sync button showing; it is the reverse of showItemLayout.
     */
    final void refreshItemList() {
        itemAdapter = new SimpleAdapter(this, itemRows,
                R.layout.simpletextview_9,
                new String[]{"ProductName", "Amount", "Price",
                        "ProductQty", "itemNo"},

                new int[]{R.id.productTextValue,
                        R.id.amountTextValue, R.id.priceTextValue,
                        R.id.qtyTextValue, R.id.itemIDTextValue});
        // The adapter is set before measuring, because setListHeightToContent reads the list's
        // current adapter.
        itemList.setAdapter(itemAdapter);
        setListHeightToContent(itemList);

        syncButton.setText(getString(R.string.sales_change_updateLabel));
        syncButton.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        itemsLayout.setVisibility(View.GONE);

    }

    // Switches from the header view to the item detail view
    void showItemLayout() {
        syncButton.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        itemsLayout.setVisibility(View.VISIBLE);
    }

    // Event handler for the back button key press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is forwarded, not auto-repeats, so the hardware back key
        // follows whichever listener backButton has at that moment.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            backButton.performClick();
        }

        // Returning false for every key means the event is never reported as consumed.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume are reported alongside the matching activity lifecycle calls.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
