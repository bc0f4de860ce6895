/*
 * Forwards each click to whatever listener SalesCreate holds in bpartnerClickListener at click
 * time, so replacing that field changes behavior without re-registering this one.
 */
package com.ixsalia.sales;

import android.view.View;

final class BusinessPartnerClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    BusinessPartnerClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {
        salesCreate.bpartnerClickListener.onClick(view);
    }
}
