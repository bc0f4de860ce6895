/*
 * Reloads the purchases list with an empty criteria string on tap, without reading the search box
 * text.
 */
package com.ixsalia.purchases;

import android.view.View;

/**
 * 以空条件重新加载列表
 */
final class PurchasesSearchClickListener implements View.OnClickListener {
    final Purchases purchases;

    PurchasesSearchClickListener(Purchases purchases) {
        this.purchases = purchases;
    }

    public final void onClick(View v) {
        purchases.loadPurchases("");
    }
}
