/*
 * Switches sellOutReturn to its transaction list. It shows s_inventoryLayout, hides
 * s_manualLayout, reloads the list with an empty filter over rangeStart to rangeEnd, then sets the
 * mode and the selected tab.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.LinearLayout;

final class ReturnTransactionListClickListener implements View.OnClickListener {
    final sellOutReturn owner;

    ReturnTransactionListClickListener(sellOutReturn sellOutReturn) {
        owner = sellOutReturn;
    }

    @Override
    public void onClick(View view) {
        LinearLayout linearlayout = (LinearLayout) owner.findViewById(R.id.s_inventoryLayout);
        // 0 is View.VISIBLE; the 8 below is View.GONE.
        linearlayout.setVisibility(0);
        linearlayout = (LinearLayout) owner.findViewById(R.id.s_manualLayout);
        linearlayout.setVisibility(8);
        owner.loadList("", owner.rangeStart, owner.rangeEnd);
        // The mode changes only after loadList has run.
        owner.currentTabMode = sellOutReturn.MODE_TRANSACTION_LIST;
        owner.selectTab(R.id.s_transactionListBtn);
    }
}
