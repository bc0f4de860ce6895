/*
 * Create button of the product list. It logs an analytics event and opens ProductCreate with a
 * "_id" extra of 0. Zero is the only id this listener ever sends, in place of an existing
 * product's _id.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.product.ProductCreate;

final class ProductListCreateClick implements View.OnClickListener {
    final productList activity;

    ProductListCreateClick(productList productListActivity) {
        this.activity = productListActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "ixsalia_android_product_list_click_create");
        Intent intent = new Intent();
        intent.setClass(this.activity, ProductCreate.class);
        Bundle bundle = new Bundle();
        bundle.putLong("_id", 0l);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
