/*
 * A variant of PageListView driven by an SqlPagedCursorAdapter, whose loadNextPage fetches more
 * rows from the database. It measures the scroll end in data rows by discounting header and footer
 * views. It keeps the footer only when the adapter's total exceeds 50.
 */
package com.ixsalia.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class ReloadablePageListView extends PageListView{
    protected SqlPagedCursorAdapter reloadAdapter;

    public ReloadablePageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReloadablePageListView(Context context) {
        super(context);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Subtracting header and footer views turns the visible end into data rows. E.g. with one
        // footer and 50 rows, 51 minus 1 equals getCount(), which is 50, so a load is triggered.
        lastVisibleItem = firstVisibleItem + visibleItemCount -
                          this.getHeaderViewsCount() - this.getFooterViewsCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(lastVisibleItem == reloadAdapter.getCount() &&
           scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if(reloadAdapter.loadNextPage()) {
                this.removeFooterView(footerLayout);
            }
            reloadAdapter.notifyDataSetChanged();
            android.view.ViewGroup.LayoutParams params = this.getLayoutParams();
            this.measure(params.width, params.height);
        }
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        super.setAdapter(adapter);
        // Set after super.setAdapter, which has already cast the same adapter and added or removed
        // the footer.
        this.reloadAdapter = (SqlPagedCursorAdapter) adapter;
        if(reloadAdapter.getItemTotal() <= 50 &&
           this.footerLayout != null) {
            this.removeFooterView(footerLayout);
        }
        this.reloadAdapter.notifyDataSetChanged();
    }
    
}
