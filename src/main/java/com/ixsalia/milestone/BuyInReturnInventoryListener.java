package com.ixsalia.milestone;

import android.view.View;
import android.widget.LinearLayout;

final class BuyInReturnInventoryListener implements View.OnClickListener {
    final buyInReturn activity;

    BuyInReturnInventoryListener(buyInReturn activity) {
        this.activity = activity;
    }

    /**
     * Same as the buy-in version: shows inventory, hides manual entry, reloads with an empty
     * search, then selects the tab.
     */
    public final void onClick(View v) {
        ((LinearLayout)activity.findViewById(R.id.s_inventoryLayout)).setVisibility(View.VISIBLE);
        ((LinearLayout)activity.findViewById(R.id.s_manualLayout)).setVisibility(View.GONE);
        activity.loadInventory("");
        activity.selectTab(R.id.s_transactionListBtn);
    }

}
