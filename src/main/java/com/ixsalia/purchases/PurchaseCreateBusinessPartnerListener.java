/*
 * Logs an analytics click event, then asks SalesOrderDoc whether purchasesCreate.orderNo is
 * already stored. SalesOrderDoc is released in both branches before any further step. For a new
 * order, the show-customer-page preference is set to "1" and cached preferences are cleared before
 * BusinessPartner starts.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.bpartner.BusinessPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.util.AppPreferences;

/**
 * Opens the business partner screen to add a partner. If the order is already saved, it only
 * shows a message and opens nothing.
 */
final class PurchaseCreateBusinessPartnerListener implements View.OnClickListener {
    final Purchases_create purchasesCreate;

    PurchaseCreateBusinessPartnerListener(Purchases_create purchases_create) {
        purchasesCreate = purchases_create;
    }

    public final void onClick(View view) {
        MobclickAgent.onEvent(purchasesCreate, "ixsalia_android_sales_click_businesspartner");
        SalesOrderDoc sd = new SalesOrderDoc(purchasesCreate);
        if (sd.existsOrder(purchasesCreate.orderNo)) {
            // The message comes from the sales_new_bpartnerMsg string resource.
            Toast.makeText(purchasesCreate, purchasesCreate.getString(R.string.sales_new_bpartnerMsg), 1000).show();
            sd.release();
        } else {
            sd.release();
            //新增修改客户名称状态，直接新增用户
            AppPreferences appPreferences = new AppPreferences(purchasesCreate);
            appPreferences.setIsShowCustomerPage("1");
            appPreferences.clearCachedPrefs();

            Intent intent = new Intent();
            intent.setClass(purchasesCreate, BusinessPartner.class);
            // Request code 1 identifies this result in Purchases_create's onActivityResult.
            purchasesCreate.startActivityForResult(intent, 1);
        }
    }
}
