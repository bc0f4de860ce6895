/*
 * Opens the BusinessPartner picker from Purchases_new with request code 1. Any result it returns
 * reaches Purchases_new's onActivityResult tagged with code 1, apart from the warehouse (2) and
 * product (3) pickers.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;

import com.ixsalia.milestone.BusinessPartner;

/**
 * 合作伙伴（供应商/客户）点击
 */
final class PurchasesNewPartnerClickListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchasesNewPartnerClickListener(Purchases_new purchasesNew) {
        this.purchasesNew = purchasesNew;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(purchasesNew, BusinessPartner.class);
        purchasesNew.startActivityForResult(intent, 1);
    }
}
