/*
 * Starts a fresh item entry. It hides the header and item list, shows the entry form, marks no
 * line selected so the next save appends, advances the item number and clears the fields.
 */
package com.ixsalia.purchases;

import android.view.View;

/**
 * 重置
 */
final class PurchasesNewResetClickListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchasesNewResetClickListener(Purchases_new purchasesNew) {
        this.purchasesNew = purchasesNew;
    }

    public void onClick(View view) {
        purchasesNew.headerLayout.setVisibility(View.GONE);
        purchasesNew.itemListLayout.setVisibility(View.GONE);
        purchasesNew.itemLayout.setVisibility(View.VISIBLE);
        purchasesNew.selectedIndex = -1;
        purchasesNew.nextItemNo();
        Purchases_new.clearItemFields(purchasesNew);
    }
}
