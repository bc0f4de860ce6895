/*
 * Back button on the category change screen: it logs the category-create return analytics event
 * and closes the activity with finish().
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 返回按钮.
 */
final class ProductTypeBackListener implements View.OnClickListener {

    final ProductType_Change activity;


    ProductTypeBackListener(ProductType_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_type_create_click_return");// 创建商品分类-点击返回

        activity.finish();
    }
}
