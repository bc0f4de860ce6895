/*
 * Quick sales return button handler. It logs an analytics event and opens SalesCreate; the current
 * Sales activity stays on the back stack because it is not finished.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SalesQuickReturnClickListener implements View.OnClickListener {
    final Sales activity;

    SalesQuickReturnClickListener(Sales sales) {
        this.activity = sales;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "ixsalia_android_quick_sales_click_return");
        Intent listIntent = new Intent();
        listIntent.setClass(this.activity, SalesCreate.class);
        this.activity.startActivity(listIntent);
    }
}
