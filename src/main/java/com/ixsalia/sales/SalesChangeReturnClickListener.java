/*
 * Back button handler for the sales change screen. When the item layout is visible it calls
 * refreshItemList, and when only the header layout is visible it closes the activity.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SalesChangeReturnClickListener implements View.OnClickListener {
    final SalesChange activity;

    SalesChangeReturnClickListener(SalesChange salesChange) {
        this.activity = salesChange;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "ixsalia_android_sales_change_return");
        // If neither layout is shown, the click does nothing.
        if (this.activity.itemLayout.isShown()) {
            this.activity.refreshItemList();
        } else if (this.activity.headerLayout.isShown()) {
            this.activity.finish();
        }
    }
}
