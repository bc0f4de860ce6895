/*
 * Lets the user edit either the stock quantity or the price of one product per warehouse, then
 * saves all rows at once. onCreate picks the mode from the "isChangeStockQty" extra, which fixes
 * valueKey as "dStock" or "dPrice". It then fills one edit field per row map from the app data and
 * tags each field with its map. saveChanges clears focus and hands the rows, product name and the
 * product and unit IDs to SalesOrderDoc.saveStockChanges. On success it moves each row's "_old"
 * baseline to the saved value and closes with RESULT_OK; on failure it shows a toast and stays
 * open.
 */
package com.ixsalia.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 批量调额界面
 * 
 */
public class ProductChangeQtyOrPrice extends MainRootActivity {
    /**
     * True means stock mode; it decides both valueKey and the "_old" key that saveChanges updates
     * after saving.
     */
    boolean changeStockQty;
    String productName;
    String valueKey;

    View.OnFocusChangeListener focusListener = new ProductChangeQtyOrPriceFocusListener(this);
    ArrayList<HashMap<String, String>> rows;

    /**
     * 保存修改后的库存或价格
     */
    static void saveChanges(ProductChangeQtyOrPrice activity) {
        // Clearing focus first lets the focused field's listener write its text into its row
        // before the rows are saved.
        if (activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
        SalesOrderDoc stockDao = new SalesOrderDoc(activity);
        // Missing "nProductID" or "nUnitID" extras are sent as "0"; both IDs are passed as
        // strings.
        boolean saved = stockDao.saveStockChanges(activity.rows,
                activity.getIntent().getLongExtra("nProductID", 0L) + "", activity.productName,
                activity.getIntent().getLongExtra("nUnitID", 0L) + "");
        // The DAO is closed before the result is checked, so both the success and failure paths
        // release it.
        stockDao.close();
        if (saved) {
            // A null rows list skips the loop but still counts as a successful save.
            int rowCount = activity.rows == null ? 0 : activity.rows.size();
            String oldKey;
            // The "_old" key follows the same mode as valueKey, so only the edited column gets a
            // new baseline.
            if (activity.changeStockQty) {
                oldKey = "dStock_old";
            } else {
                oldKey = "dPrice_old";
            }
            for (int i = 0; i < rowCount; i++) {
                HashMap<String, String> row = activity.rows.get(i);
                // Example: in stock mode, a row with dStock "12" and dStock_old "10" gets
                // dStock_old set to "12", so the saved value becomes the new baseline; rows whose
                // values match are left as they are.
                String value = row.get(activity.valueKey);
                if (!value.equals(row.get(oldKey))) {
                    row.put(oldKey, value);
                }
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        // On failure the baselines are unchanged and the screen stays open, so the user can try
        // again.
        CommonUtil2.showToast(activity, R.string.ui_201406_SQL_message_update_fail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.ui201406_product_change_stockprice);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

        TextView backBtn = (TextView) this.findViewById(R.id.ui_titlebar_back_btn);
        backBtn.setOnClickListener(new ProductChangeQtyOrPriceReturnListener(this));

        TextView textTitle = (TextView) this.findViewById(R.id.ui_titlebar_txt);
        textTitle.setText(R.string.product_change_qty_title);

        // The title bar's help button is reused here as the save button.
        TextView saveBtn = (TextView) this.findViewById(R.id.ui_titlebar_help_btn);
        saveBtn.setText(R.string.po_submitButton);
        saveBtn.setOnClickListener(new ProductChangeQtyOrPriceSaveListener(this));

        setTitleBarViews(backBtn, R.drawable.ixsalia_201404_return_arrow, saveBtn, R.drawable.ixsalia_201404_check2);

        TextView textPrName = ((TextView) this.findViewById(R.id.pc_sProductNameTxw));
        productName = this.getIntent().getStringExtra("sProductName");
        textPrName.setText(productName);

        // Without the extra the screen opens in price mode, with valueKey "dPrice".
        changeStockQty = this.getIntent().getBooleanExtra("isChangeStockQty", false);
        if (changeStockQty) {
            valueKey = "dStock";
        } else {
            valueKey = "dPrice";
        }

        LinearLayout packageView = (LinearLayout) this.findViewById(R.id.body);
        rows = (ArrayList<HashMap<String, String>>) this.getAppData();

        int rowCount = rows == null ? 0 : rows.size();
        // Label shown next to every row's field: stock mode uses po_amountTxt, price mode uses
        // po_stockPriceTxt.
        String title;
        if (changeStockQty)
            title = getString(R.string.po_amountTxt);
        else
            title = getString(R.string.po_stockPriceTxt);

        for (int i = 0; i < rowCount; i++) {
            View itemLayout = getLayoutInflater().inflate(R.layout.ui201406_product_change_stockprice_item, null);
            TextView warehouseText = (TextView) itemLayout.findViewById(R.id.warehouseName);
            TextView qtyOrPriceText = (TextView) itemLayout.findViewById(R.id.QtyOrPrice_text);
            EditText qtyOrPriceEdit = (EditText) itemLayout.findViewById(R.id.QtyOrPrice_edit);
            HashMap<String, String> row = rows.get(i);
            warehouseText.setText(row.get("sWarehouseName"));
            qtyOrPriceText.setText(title);
            qtyOrPriceEdit.setText(row.get(valueKey));
            // The tag links the field to its row map, so the one shared focus listener can tell
            // which row to update.
            qtyOrPriceEdit.setTag(row);
            qtyOrPriceEdit.setOnFocusChangeListener(focusListener);
            packageView.addView(itemLayout);
        }
    }
}
