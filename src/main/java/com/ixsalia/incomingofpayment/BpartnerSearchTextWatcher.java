/*
 * Live search for the business-partner list: after every edit of the search box, the trimmed text
 * is passed to the owning screen's partner loader.
 */
package com.ixsalia.incomingofpayment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 往来单位搜索条件
 */
final class BpartnerSearchTextWatcher implements TextWatcher {
    final IncomingOfPayment_bpartner activity;

    BpartnerSearchTextWatcher(IncomingOfPayment_bpartner incomingOfPayment_bpartner) {
        this.activity = incomingOfPayment_bpartner;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The text is re-read from the screen's search field rather than taken from s, and it is
        // trimmed so that surrounding spaces do not change the condition.
        String sSearchValue = activity.searchValueText.getText().toString().trim();

        activity.loadPartners(sSearchValue);
    }
}
