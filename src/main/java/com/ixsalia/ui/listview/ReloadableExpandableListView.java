/*
 * An expandable list that loads more groups from a PagedExpandableCursorAdapter when scrolling
 * stops at the bottom. Scroll callbacks compare the visible end with the flat rows that loaded
 * groups occupy. At the bottom, a thread posts reloadTask to handler, so loading and
 * auto-expansion run on the thread that built the view. loadedGroupCount, snapshotted before each
 * load, lets the task expand only the new groups.
 */
package com.ixsalia.ui.listview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ixsalia.milestone.R;

public class ReloadableExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener{
    boolean loadEnabled = true;
    PagedExpandableCursorAdapter groupAdapter;
    Context context;
    
    protected LinearLayout footerLayout;
    protected LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    
    protected int lastVisibleItem = 0;
    int loadedGroupCount = 0;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the view.
     */
    Handler handler = new ExpandableListHandler(this);
    Runnable reloadTask = new ExpandableListReloadTask(this);
    
    public ReloadableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.addLoadingFooter(context);
    }
    
    public ReloadableExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addLoadingFooter(context);
    }

    public ReloadableExpandableListView(Context context) {
        super(context);
        this.addLoadingFooter(context);
    }

    /**
     * The context must be an Activity. The footer is added here, before setAdapter, and scroll
     * events are routed to this view.
     */
    private void addLoadingFooter(Context context) {
        this.context = context;
        View layoutView = ((Activity)context).getLayoutInflater().inflate(R.layout.ui201406_loading, null);
        this.footerLayout = new LinearLayout(context);
        this.footerLayout.addView(layoutView, footerParams);
        this.footerLayout.setGravity(Gravity.CENTER);
        this.addFooterView(footerLayout);
        super.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Position just past the last visible row, counting any footer row.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Snapshot taken on every scroll-state change, so only groups beyond it get expanded after
        // a load. Requires setAdapter to have been called.
        loadedGroupCount = this.groupAdapter.loadedGroups;
        int total = 0;
        // Counts one row per loaded group plus the children of expanded ones; e.g. 10 groups, two
        // expanded with 3 and 2 children, give 15.
        for(int counter = 0; counter < loadedGroupCount; ++counter) {
            ++total;
            if(isGroupExpanded(counter)) {
                total += this.groupAdapter.getChildrenCount(counter);
            }
        }
        if(lastVisibleItem >= total &&
           scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            ExpandableListPostThread loadingThread = new ExpandableListPostThread(this);
            loadingThread.start();
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        
        this.groupAdapter = (PagedExpandableCursorAdapter) adapter;
        
        // The footer stays only when more than 50 groups exist in total.
        if(groupAdapter.getTotalCount() <= 50 &&
           this.footerLayout != null) {
            this.removeFooterView(this.footerLayout);
        }
    }
}
