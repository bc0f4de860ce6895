/*
 * Back button of the product list: it logs an analytics event and finishes the activity, returning
 * to the previous screen.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductListBackClick implements View.OnClickListener {
    final productList activity;

    ProductListBackClick(productList productListActivity) {
        this.activity = productListActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "ixsalia_android_assemble_change_return");
        this.activity.finish();
    }
}
