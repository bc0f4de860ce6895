/*
 * Forwards the search fragment's callbacks to MultiselectionActivity: each text change goes to
 * onSearchTextChanged unchanged, and turning search on or off goes to setSearchFocus with the same
 * flag.
 */
package com.ixsalia.modules.multiselection;

import android.text.Editable;

import com.ixsalia.ui.multiselection_fragments.SearchFragment;

/** Search text and search on/off from the search fragment. */
final class SearchListener implements SearchFragment.SearchListener {
	final MultiselectionActivity activity;

	SearchListener(MultiselectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(Editable editable) {
		activity.onSearchTextChanged(editable);
	}

	@Override
	public final void onSearchActiveChanged(boolean isSearchActive) {
		activity.setSearchFocus(isSearchActive);
	}
}
