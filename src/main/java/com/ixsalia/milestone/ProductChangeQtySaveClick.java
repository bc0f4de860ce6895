/*
 * Save button of the quantity change screen. It logs an analytics event and, when the warehouse
 * name is blank after trim, only shows a long toast. Otherwise it saves through
 * productChangeQty.saveQtyChange, finishes the screen and calls productList.requestRefresh.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

final class ProductChangeQtySaveClick implements View.OnClickListener {
    final productChangeQty activity;

    ProductChangeQtySaveClick(productChangeQty productChangeQtyActivity) {
        this.activity = productChangeQtyActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_change_qty_click_save");
        String warehouse = this.activity.warehouseNameTxw.getText().toString().trim();
        if (warehouse.equals("") || warehouse == "") {

            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.pc__change_price_warehouse_check_message), Toast.LENGTH_LONG)
                    .show();
        } else {
            productChangeQty.saveQtyChange(this.activity);
            this.activity.finish();
            //上层Activity：productList刷新List
            productList.requestRefresh();
        }
    }
}
