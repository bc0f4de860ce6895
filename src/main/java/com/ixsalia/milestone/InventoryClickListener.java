/*
 * Switches the sell screen to its inventory tab: shows the shared list layout, hides the manual
 * entry form, reloads the inventory with an empty filter and marks the tab state active before
 * highlighting the button.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.LinearLayout;

final class InventoryClickListener implements android.view.View.OnClickListener {
    final sellOut activity;

    InventoryClickListener(sellOut activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        ((LinearLayout)activity.findViewById(R.id.s_inventoryLayout)).setVisibility(View.VISIBLE);
        ((LinearLayout)activity.findViewById(R.id.s_manualLayout)).setVisibility(View.GONE);
        activity.loadInventory("");
        activity.currentTabMode = sellOut.stateActive;
        activity.selectTab(R.id.s_inventoryBtn);
    }
}
