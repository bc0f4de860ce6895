/*
 * Back button on the product create screen: it logs the create-return analytics event, the same
 * event name the change screen's back button sends, and finishes the activity.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductCreateBackListener implements View.OnClickListener {

    final Product_Create activity;

    ProductCreateBackListener(Product_Create activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_create_click_return");// 创建商品-点击返回

        activity.finish();
    }
}
