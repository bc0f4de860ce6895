/*
 * Save button of the price change screen. It logs an analytics event and refuses to save when the
 * warehouse name is empty. Otherwise it saves a price-only change or a quantity change through
 * productChangePrice, finishes, and asks productList to refresh its list.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

final class ProductChangePriceSaveClick implements View.OnClickListener {
    final productChangePrice activity;

    ProductChangePriceSaveClick(productChangePrice productChangePriceActivity) {
        this.activity = productChangePriceActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_change_price_click_save");
        String warehouse = this.activity.warehouseNameTxw.getText().toString().trim();
        if(warehouse.equals("") || warehouse == "")
        {

            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.pc__change_price_warehouse_check_message), Toast.LENGTH_LONG).show();
        }else
        {
            // Subtracting 0.000 leaves oldQty unchanged. Any oldQty under 0.001, including zero or
            // a negative amount, takes the price-only path, while 5.0 takes the quantity path.
            if(this.activity.oldQty-0.000<0.001)//更改价格，数量为空
            {
                productChangePrice.savePriceChange(activity);
            }else{//更改价格，数量
                productChangePrice.saveQtyChange(activity);
            }
            this.activity.finish();
            //上层Activity：productList刷新List
            productList.requestRefresh();
        }
    }
}
