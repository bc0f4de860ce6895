/*
 * Opens the Purchases_new screen from the purchases list when the add button is tapped; nothing is
 * passed along and no result is awaited.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;

/**
 * 添加进货单点击
 */
final class PurchasesNewOpenClickListener implements View.OnClickListener {
    final Purchases purchases;

    PurchasesNewOpenClickListener(Purchases purchases) {
        this.purchases = purchases;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(purchases, Purchases_new.class);
        purchases.startActivity(intent);
    }
}
