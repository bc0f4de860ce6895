package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 删除明细.
 *
 */
final class ItemDeleteClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    ItemDeleteClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    /**
     * Logs the click, then leaves all deletion logic to the activity's deleteTempItem.
     */
    @Override
    public final void onClick(final View view) {
        MobclickAgent.onEvent(salesCreate, "ixsalia_android_sales_click_item_delete");
        salesCreate.deleteTempItem();
    }
}
