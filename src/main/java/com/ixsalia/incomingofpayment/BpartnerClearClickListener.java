/*
 * Clear button for the business-partner search box: a click reloads the partner list on the owning
 * screen with an empty search string.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

/**
 * 往来单位搜索框中的清空按钮
 */
final class BpartnerClearClickListener implements View.OnClickListener {
    final IncomingOfPayment_bpartner activity;

    BpartnerClearClickListener(IncomingOfPayment_bpartner incomingOfPayment_bpartner) {
        this.activity = incomingOfPayment_bpartner;
    }

    @Override
    public final void onClick(View v) {
        activity.loadPartners("");
    }
}
