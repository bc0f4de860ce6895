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
        // Sales and sales returns open the sales history, any other type the purchase history. The
        // screen is started without a request code, so no result comes back.
        if (salesCreate.transactionType.equals("100001") || salesCreate.transactionType.equals("100015")) {
            i.setClass(salesCreate, SalesHistoryActivity.class);
        } else {
            i.setClass(salesCreate, PurchasesHistoryActivity.class);
        }
        
        salesCreate.startActivity(i);
    }
}
