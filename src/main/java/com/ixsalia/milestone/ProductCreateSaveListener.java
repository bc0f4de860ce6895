/*
 * Save button on the product create screen. It logs an analytics event, saves through the static
 * Product_Create.saveProduct, and calls productList.requestRefresh().
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.util.CommonUtil;

final class ProductCreateSaveListener
        implements View.OnClickListener
{
    final Product_Create activity;

    ProductCreateSaveListener(Product_Create activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // A click that CommonUtil reports as a double click only prints to stderr; no analytics,
        // saving or refresh happen.
        if(CommonUtil.isDoubleClick()) {
            System.err.println("连续点击两次！");
            return ;
        }

        MobclickAgent.onEvent(activity, "ixsalia_android_product_create_click_save");

        Product_Create.saveProduct(activity);
        productList.requestRefresh();
    }
}
