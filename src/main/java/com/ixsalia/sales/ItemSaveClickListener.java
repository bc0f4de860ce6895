package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 新建销售（采购单）保存按钮监听.
 */
final class ItemSaveClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    ItemSaveClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {
        MobclickAgent.onEvent(salesCreate, "ixsalia_android_sales_click_item_save");
        // addOrUpdateItem runs only after the item input passes verification. Otherwise nothing changes
        // here.
        salesCreate.addItem();
    }
}
