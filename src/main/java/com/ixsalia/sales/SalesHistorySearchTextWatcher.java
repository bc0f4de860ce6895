/*
 * Live search for the sales history list. After every edit of the search box it logs an analytics
 * event and reloads the orders filtered by the trimmed text.
 */
package com.ixsalia.sales;

import android.text.Editable;
import android.text.TextWatcher;

import com.umeng.analytics.MobclickAgent;

final class SalesHistorySearchTextWatcher implements TextWatcher {
    final Sales activity;

    SalesHistorySearchTextWatcher(Sales sales) {
        this.activity = sales;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        MobclickAgent.onEvent(this.activity, "ixsalia_android_sales_history_search");
        // The text is read from activity.searchEditText, not from the Editable passed in.
        this.activity.loadOrders(this.activity.searchEditText.getText().toString().trim());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
