/*
 * Create button handler for the history screen. It picks which create screen to open from the
 * static Sales.businessType, starts it, and then closes the history screen.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.purchases.PurchasesReturn_create;
import com.ixsalia.purchases.Purchases_create;

final class SalesHistoryCreateClickListener implements View.OnClickListener {
    final Sales activity;

    SalesHistoryCreateClickListener(Sales sales) {
        this.activity = sales;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "ixsalia_android_sales_history_create");
        Intent listIntent = new Intent();
        // Four codes are handled, two leading to sales screens and two to purchases screens; for
        // example, businessType "100015" opens SalesReturn_create.
        if (Sales.businessType.equals("100001")) {
            listIntent.setClass(this.activity, SalesCreate.class);
        } else if (Sales.businessType.equals("100015")) {
            listIntent.setClass(this.activity, SalesReturn_create.class);
        } else if (Sales.businessType.equals("100002")) {
            listIntent.setClass(this.activity, Purchases_create.class);
        } else if (Sales.businessType.equals("100016")) {
            listIntent.setClass(this.activity, PurchasesReturn_create.class);
        }
        this.activity.startActivity(listIntent);
        this.activity.finish();
    }
}
