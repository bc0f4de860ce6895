package com.ixsalia.sales;

import android.view.View;

final class BusinessPartnerClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    BusinessPartnerClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {
        // Shows the option dialog built from the activity's option items.
        salesCreate.showOptionDialog(salesCreate.optionItems);
    }
}
