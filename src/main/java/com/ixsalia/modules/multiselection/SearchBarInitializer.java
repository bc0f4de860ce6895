package com.ixsalia.modules.multiselection;

/** The screen opens with the filter bar, not the search bar. */
final class SearchBarInitializer {
	SearchBarInitializer(MultiselectionActivity activity) {
		activity.topBarSwitcher.setDisplayedChild(0);
	}
}
