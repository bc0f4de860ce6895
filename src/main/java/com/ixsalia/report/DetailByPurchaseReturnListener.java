/*
 * Closes the purchase detail screen and, if StatisticsByPurchaseActivity.purchaseActivity is set,
 * casts it and calls refresh to reload that statistics screen.
 */
package com.ixsalia.report;

import android.view.View;

final class DetailByPurchaseReturnListener implements View.OnClickListener {
    final DetailByPurchaseActivity activity;

    DetailByPurchaseReturnListener(DetailByPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        if (StatisticsByPurchaseActivity.purchaseActivity != null)
            ((StatisticsByPurchaseActivity) StatisticsByPurchaseActivity.purchaseActivity).refresh();
    }
}
