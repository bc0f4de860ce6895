/*
 * Back button of the price change screen. It logs an analytics event and finishes the activity,
 * without saving and without asking the product list to refresh.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductChangePriceBackClick implements View.OnClickListener {
    final productChangePrice activity;

    ProductChangePriceBackClick(productChangePrice productChangePriceActivity) {
        this.activity = productChangePriceActivity;
    }
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_change_price_click_return");
        activity.finish();
    }
}
