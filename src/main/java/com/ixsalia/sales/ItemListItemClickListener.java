/*
 * Loads a tapped order line into the item panel for editing. It reads the row's map from the list
 * adapter, copies each stored field into the matching input, remembers the row position in
 * editIndex and shows the panel.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.unit.data.CustomField;

import java.util.HashMap;

final class ItemListItemClickListener implements AdapterView.OnItemClickListener {
    final SalesCreate salesCreate;

    ItemListItemClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        MobclickAgent.onEvent(salesCreate, "ixsalia_android_sales_click_item_click");
        salesCreate.itemTitleText.setVisibility(View.GONE);
        // The cast requires the list to hold a SimpleAdapter whose rows are maps from string keys
        // to string values.
        salesCreate.listAdapter = (SimpleAdapter) salesCreate.itemListView.getAdapter();
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = new HashMap<String, String>();
        map = (HashMap<String, String>) salesCreate.listAdapter.getItem(position);
        salesCreate.itemNoEdit.setText(map.get("sItemNo"));
        salesCreate.productIdText.setText(map.get("nProductID"));
        salesCreate.productText.setText(map.get("sProductName"));
        salesCreate.barcodeEdit.setText(map.get("sBarcode"));
        // Quantity, price and amount are written after the barcode, with amount last, so the
        // stored values are what remain even if watchers on earlier fields recompute them.
        salesCreate.qtyEdit.setText(map.get("nProductQty"));
        salesCreate.netPriceEdit.setText(map.get("fPrice"));
        salesCreate.amountEdit.setText(map.get("fAmount"));
        salesCreate.itemTextEdit.setText(map.get("sText"));
        // editIndex records which row is being edited, as opposed to -1 for a new item.
        salesCreate.editIndex = position;
        //设置显示商品单位（没有单位时使用后台对应自定义字段名）
        salesCreate.unitIdText.setText(map.get("nProductUnit"));
        String productUnitName = map.get("sProductUnitName");
        if (productUnitName == null) {
            CustomField cf = new CustomField(salesCreate);
            productUnitName = cf.getFieldName(map.get("nProductUnit"));
        }
        salesCreate.unitText.setText(productUnitName);
        salesCreate.showItemPanel();
    }
}
