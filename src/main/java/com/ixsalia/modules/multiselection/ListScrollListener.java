package com.ixsalia.modules.multiselection;

import android.widget.AbsListView;

/**
 * When the list stops at its bottom the next page is loaded (onRefresh), at its top the
 * previous one (onFilterChanged).
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	final MultiselectionActivity activity;

	ListScrollListener(MultiselectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE || view.getCount() == 0) {
			return;
		}
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			activity.onRefresh();
		} else if (view.getFirstVisiblePosition() == 0) {
			activity.onFilterChanged();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
