/*
 * Logs an analytics click event, sets the show-customer-page preference to "1", clears cached
 * preferences, and opens BusinessPartner for a result under request code 1. Unlike the
 * Purchases_create version, it does not check whether the order already exists.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.bpartner.BusinessPartner;
import com.ixsalia.util.AppPreferences;

final class PurchaseQuickInputBusinessPartnerListener implements View.OnClickListener {
    final Purchases_create_quick_input purchasesCreateQuickInput;

    PurchaseQuickInputBusinessPartnerListener(Purchases_create_quick_input purchases_create_quick_input) {
        purchasesCreateQuickInput = purchases_create_quick_input;
    }

    public final void onClick(View view) {
        MobclickAgent.onEvent(purchasesCreateQuickInput, "ixsalia_android_quick_sales_click_businesspartner");
        //新增修改客户名称状态，直接新增用户
        AppPreferences appPreferences = new AppPreferences(purchasesCreateQuickInput);
        appPreferences.setIsShowCustomerPage("1");
        appPreferences.clearCachedPrefs();

        Intent intent = new Intent();
        intent.setClass(purchasesCreateQuickInput, BusinessPartner.class);
        purchasesCreateQuickInput.startActivityForResult(intent, 1);
    }
}
