/*
 * Price button on the product change screen. It logs an analytics event, opens productChangePrice
 * with the product's row id, name and unit id as extras, and finishes this screen.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductChangePriceListener implements View.OnClickListener {
    final Product_Change activity;

    ProductChangePriceListener(Product_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(activity, "ixsalia_android_product_change_click_price");// 修改商品-点击修改价格

        Intent intent = new Intent();
        intent.setClass(activity, productChangePrice.class);

        Bundle bundle1 = new Bundle();
        // The row id goes out under the key nProductID. productRowId and unitId are static on
        // Product_Change, while productName is read from this instance.
        bundle1.putLong("nProductID", Product_Change.productRowId);
        bundle1.putString("sProductName", activity.productName);
        bundle1.putLong("nProductUnit", Product_Change.unitId);
        intent.putExtras(bundle1);

        activity.startActivity(intent);
        activity.finish();
    }
}
