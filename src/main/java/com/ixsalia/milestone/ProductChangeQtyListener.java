/*
 * Stock quantity button on the product change screen. It logs an analytics event and opens
 * productChangeQty with the same three extras the price button sends: row id, name and unit id.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductChangeQtyListener implements View.OnClickListener {

    final Product_Change activity;

    ProductChangeQtyListener(Product_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_change_click_qty");// 修改商品-点击修改库存

        Intent intent = new Intent();
        intent.setClass(activity, productChangeQty.class);

        Bundle bundle1 = new Bundle();
        bundle1.putLong("nProductID", Product_Change.productRowId);
        bundle1.putString("sProductName", activity.productName);
        bundle1.putLong("nProductUnit", Product_Change.unitId);
        intent.putExtras(bundle1);

        activity.startActivity(intent);
        // Calling finish() right after startActivity removes this screen, so leaving the quantity
        // screen does not come back here.
        activity.finish();
    }
}
