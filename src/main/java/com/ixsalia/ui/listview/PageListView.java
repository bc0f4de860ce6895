/*
 * A ListView that shows a paged cursor adapter with a loading footer at the bottom. When scrolling
 * stops with the footer as the last visible row, the next page loads. The footer is removed once
 * the adapter reports that everything is loaded. The footer is shown only when the adapter holds
 * more than 50 items.
 */
package com.ixsalia.ui.listview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixsalia.milestone.R;

public class PageListView extends ListView implements AbsListView.OnScrollListener{
    protected PagedCursorAdapter pageAdapter;
    
    protected LinearLayout footerLayout;
    protected LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    
    protected int lastVisibleItem = 0;
    
    public PageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.addLoadingFooter(context);
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addLoadingFooter(context);
    }

    public PageListView(Context context) {
        super(context);
        this.addLoadingFooter(context);
    }
    
    /**
     * The context must be an Activity, because its inflater builds the footer. The footer is added
     * here, before any adapter is set.
     */
    private void addLoadingFooter(Context context) {
        View layoutView = ((Activity)context).getLayoutInflater().inflate(R.layout.ui201406_loading, null);
        this.footerLayout = new LinearLayout(context);
        this.footerLayout.addView(layoutView, footerParams);
        this.footerLayout.setGravity(Gravity.CENTER);
        this.addFooterView(footerLayout);
        this.setOnScrollListener(this);
    }
    
    @Override
    public android.widget.ListAdapter getAdapter() {
        return pageAdapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Index of the last visible row. With no header, the footer sits at index getCount(),
        // which onScrollStateChanged compares against.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Requires setAdapter to have run first. E.g. with 50 loaded rows, stopping with index 50
        // (the footer) visible loads the next page.
        if(lastVisibleItem == pageAdapter.getCount() &&
           scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            
            if(pageAdapter.loadNextPage()) {
                this.removeFooterView(footerLayout);
            }           
            pageAdapter.notifyDataSetChanged();

            android.view.ViewGroup.LayoutParams params = this.getLayoutParams();
            this.onMeasure(params.width, params.height);
        }
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        // The adapter must be a PagedCursorAdapter. The footer is restored before
        // super.setAdapter, because older platform ListViews accept footers only before an adapter
        // is set.
        pageAdapter = (PagedCursorAdapter)adapter;
        if(pageAdapter.getTotalCount() > 50 && this.getFooterViewsCount() == 0) {
            this.addFooterView(footerLayout);
        }
        super.setAdapter(adapter);
        if(pageAdapter.getTotalCount() <= 50) {
            this.removeFooterView(footerLayout);
        }
    }
}
