/*
 * Closes the purchases screen when the back button is tapped, by finishing the Purchases activity
 * it holds.
 */
package com.ixsalia.purchases;

import android.view.View;

/**
 * 返回按钮点击
 */
final class PurchasesFinishClickListener implements View.OnClickListener {
    final Purchases purchases;

    PurchasesFinishClickListener(Purchases purchases) {
        this.purchases = purchases;
    }

    public final void onClick(View view) {
        purchases.finish();
    }
}
