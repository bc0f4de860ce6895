package com.ixsalia.milestone;

import android.view.View;
import android.widget.LinearLayout;

final class BuyInInventoryListener implements View.OnClickListener {
    final buyIn activity;

    BuyInInventoryListener(buyIn activity) {
        this.activity = activity;
    }

    /**
     * Shows inventory and hides manual entry. Reloads inventory with an empty search string, then
     * selects the tab.
     */
    public final void onClick(View v) {
        ((LinearLayout) activity.findViewById(R.id.s_inventoryLayout)).setVisibility(View.VISIBLE);
        ((LinearLayout) activity.findViewById(R.id.s_manualLayout)).setVisibility(View.GONE);
        activity.loadInventory("");
        activity.selectTab(R.id.s_transactionListBtn);
    }

}
