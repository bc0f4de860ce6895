/*
 * Filters the purchases list as the user types: after each edit the trimmed search text goes to
 * loadPurchases, so every keystroke reloads.
 */
package com.ixsalia.purchases;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框输入监听
 */
final class PurchasesSearchTextWatcher implements TextWatcher {
    final Purchases purchases;

    PurchasesSearchTextWatcher(Purchases purchases) {
        this.purchases = purchases;
    }

    public final void afterTextChanged(Editable editable) {
        String criteria = purchases.searchInput.getText().toString().trim();
        purchases.loadPurchases(criteria);
    }

    /**
     * Only the final text matters, so the other two hooks stay empty.
     */
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
