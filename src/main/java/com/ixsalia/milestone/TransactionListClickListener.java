/*
 * Switches the sell screen to its transaction list tab, reusing the inventory list layout: the
 * manual form is hidden, transactions load with an empty filter and the activity's type ids, and
 * the tab state becomes idle.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.LinearLayout;

final class TransactionListClickListener implements android.view.View.OnClickListener {
    final sellOut activity;

    TransactionListClickListener(sellOut activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        ((LinearLayout)activity.findViewById(R.id.s_inventoryLayout)).setVisibility(View.VISIBLE);
        ((LinearLayout)activity.findViewById(R.id.s_manualLayout)).setVisibility(View.GONE);
        activity.loadTransactions("", activity.productTypeIdBase, activity.sellDefaultTypeId);
        activity.currentTabMode = sellOut.stateIdle;
        activity.selectTab(R.id.s_transactionListBtn);
    }
}
