package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.purchases.PurchasesHistoryActivity;

/**
 * 采购（销售）历史
 */
final class HistoryClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    HistoryClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {
    	MobclickAgent.onEvent(salesCreate,"ixsalia_android_sales_click_history");
        Intent i = new Intent();
        // orderKind 0 opens the sales history, and any other value opens the purchase history. The
        // screen is started without a request code, so no result comes back.
        if (salesCreate.orderKind == 0) {
            i.setClass(salesCreate, SalesHistoryActivity.class);
        } else {
            i.setClass(salesCreate, PurchasesHistoryActivity.class);
        }
        
        salesCreate.startActivity(i);
    }
}
