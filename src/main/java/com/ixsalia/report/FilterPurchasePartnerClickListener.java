/*
 * Sets the customer-page preference to "1" and clears the cached preferences through
 * AppPreferences. It then opens BusinessPartner for a result with request code 1, so the reply
 * arrives in FilterPurchaseActivity's onActivityResult.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.view.View;

import com.ixsalia.bpartner.BusinessPartner;
import com.ixsalia.util.AppPreferences;

final class FilterPurchasePartnerClickListener implements View.OnClickListener {
    final FilterPurchaseActivity activity;

    FilterPurchasePartnerClickListener(FilterPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppPreferences pre = new AppPreferences(activity);
        pre.setIsShowCustomerPage("1");
        pre.clearCachedPrefs();
        Intent intent = new Intent();
        intent.setClass(activity, BusinessPartner.class);
        activity.startActivityForResult(intent, 1);
    }
}
