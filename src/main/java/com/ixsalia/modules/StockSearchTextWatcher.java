/*
 * Reacts to every edit of the search field by refiltering the list and refreshing the views that
 * depend on it.
 */
package com.ixsalia.modules;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class StockSearchTextWatcher implements TextWatcher {
	final StockMultiselectionActivity activity;

	StockSearchTextWatcher(StockMultiselectionActivity activity) {
		this.activity = activity;
	}
	
	public final void afterTextChanged(Editable editable) {
		// The text is trimmed, so "  ab " filters by "ab" and spaces alone count as an empty
		// search.
		this.activity.searchText = activity.searchEdit.getText().toString().trim();
		activity.applyFilter(this.activity.searchText);
		// Both of these read the cursor, so they run after applyFilter.
		activity.updateEmptyView();
		activity.updateSelectAllState();
		StockMultiselectionActivity activity = this.activity;
		String text = activity.searchText;
		// The clear button shows only while there is search text, and its visibility is changed
		// only when it differs.
		if (text.length() == 0 && activity.clearScanView.getVisibility() == View.VISIBLE) {
			activity.clearScanView.setVisibility(View.GONE);
		} else if (text.length() > 0 && activity.clearScanView.getVisibility() == View.GONE) {
			activity.clearScanView.setVisibility(View.VISIBLE);
		}
	}

	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}
}
