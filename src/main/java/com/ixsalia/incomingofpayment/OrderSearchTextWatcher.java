/*
 * Live search for the order picker: after every change to the search box, the trimmed text is
 * passed to the order screen's search.
 */
package com.ixsalia.incomingofpayment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 订单搜索条件
 */
final class OrderSearchTextWatcher implements TextWatcher {
    final IncomingOfPayment_order activity;

    OrderSearchTextWatcher(IncomingOfPayment_order incomingOfPayment_order) {
        this.activity = incomingOfPayment_order;
    }

    /**
     * Only afterTextChanged acts; the two other callbacks are left empty.
     */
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
        // The text is re-read from the screen's search field and trimmed, so surrounding spaces do
        // not change the condition.
        String condition = activity.searchInput.getText().toString().trim();

        activity.search(condition);
    }
}
