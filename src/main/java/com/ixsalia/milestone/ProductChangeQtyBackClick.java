/*
 * Back button of the quantity change screen. It logs an analytics event and finishes the activity,
 * without saving and without requesting a product list refresh.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductChangeQtyBackClick implements View.OnClickListener {
    final productChangeQty activity;

    ProductChangeQtyBackClick(productChangeQty productChangeQtyActivity) {
        this.activity = productChangeQtyActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_change_qty_click_return");
        activity.finish();
    }
}
