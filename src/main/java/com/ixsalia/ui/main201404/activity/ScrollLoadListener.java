/*
 * Loads more report rows when scrolling stops with the last item visible: onScroll records whether
 * the end is shown, and the idle state acts on that flag.
 */
package com.ixsalia.ui.main201404.activity;

import android.widget.AbsListView;

final class ScrollLoadListener implements AbsListView.OnScrollListener {

    ScrollLoadListener(ListReport report) {
        this.report = report;
    }

    @Override
    public final void onScroll(AbsListView view, int first, int count, int total) {
        // true while the last item of the list is visible
        this.atEnd = (first + count) == total;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atEnd) {
            // The flag is reset and listening stopped before loadData, so one stop at the end
            // requests a single load.
            atEnd = false;

            report.stopScrollListening();

            report.loadData();
        }
    }

    final ListReport report;
    boolean atEnd;
}
