/*
 * Back button on the product change screen: it logs an analytics click event and closes the
 * activity with finish(), without saving anything.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 返回按钮
 */
final class ProductChangeBackListener implements View.OnClickListener {

    final Product_Change activity;

    ProductChangeBackListener(Product_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_create_click_return");// 创建商品-点击返回

        activity.finish();
    }
}
