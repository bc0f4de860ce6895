/*
 * Abstract base for paged report lists with an optional search bar in the top bar. A "loading"
 * footer view and the scroll listener are switched on and off together, so scroll-driven loading
 * only happens while the footer is shown. Subclasses set up the list, call enableSearch to attach
 * the SearchFragment, and implement loadData. Search state is read through isSearchActive, which
 * is false until a fragment is attached.
 */
package com.ixsalia.ui.main201404.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.multiselection_fragments.SearchFragment;
import com.ixsalia.util.AppPreferences;

public abstract class ListReport extends MainRootActivity {
	public String searchText;
	/**
	 * Both listeners are built while the fields initialise and receive this activity, before
	 * onCreate runs.
	 */
	public View.OnClickListener clickListener = new ReportLoadTask(this, this);
	public String windowId;
	public ListView listView;
	public String keyword;
	public AppPreferences mSharedPreferences;
	protected boolean searchEnabled;
	public SearchFragment searchFragment;
	
	public ViewSwitcher topBarSwitcher;

	public View footerView;

	public View placeholderView;

	public AbsListView.OnScrollListener mOnScrollListener = new ScrollLoadListener(this);

	private void setScrollEnabled(boolean enabled) {
		if( enabled ) {
				listView.setOnScrollListener(mOnScrollListener);
		} else {
				listView.setOnScrollListener(null);
		}
	}
	
	private boolean hasFooter() {
		return listView.getFooterViewsCount() > 0;
	}
	
	protected void onSearchToggled(boolean visible) {
		
	}
	
	protected void onSearchTextChanged(Editable editable) {
		
	}
	
	/**
	 * Requires the layout to contain the frag_top_bar fragment and the container_top_bar switcher,
	 * so it must run after setContentView. The search fragment's edits reach the activity through
	 * ReportSearchListener.
	 */
	public final void enableSearch(String hint) {
		searchEnabled = true;
		topBarSwitcher = (ViewSwitcher) findViewById(R.id.container_top_bar);
		
		searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.frag_top_bar);
		searchFragment.getSearchEdit().setHint(hint);
		searchFragment.setSearchListener(new ReportSearchListener(this));
	}
	
	/**
	 * The hasFooter checks stop the footer from being added twice or removed when absent. Showing
	 * the footer also attaches the scroll listener, and hiding it detaches the listener.
	 */
	public final void setFooterVisible(boolean visible) {
		if( visible ) {
			if( !hasFooter() ) {
				listView.addFooterView(footerView);
			}
		} else {
			if( hasFooter() ) {
				listView.removeFooterView(footerView);
			}
		}

		setScrollEnabled(visible);
	}
	
	@Override
	public void finish() {
        super.finish();
        searchText = null;
	}

    protected abstract void loadData();

    protected void onReset() {

    };

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// windowId is read once at creation; later changes to the preference are not picked up.
		mSharedPreferences = this.getUtil();
		windowId = mSharedPreferences.getWindowId();
	}

	protected void stopScrollListening() {
		setScrollEnabled(false);
	}
	
	public final void showSearchBar() {
		searchFragment.setSearchActive(true);
	}

	/**
	 * Returns true only when it actually closed an open search, so a back-key handler can consume
	 * the event.
	 */
	public final boolean closeSearchIfOpen() {
		if (searchEnabled && isSearchActive()) {// 优先关闭搜索
			searchFragment.setSearchActive(false);
			return true;
		}
		return false;
	}

	/**
	 * Replays the current search text through onSearchTextChanged. It does nothing while the
	 * search bar is closed.
	 */
	public final void searchNow() {
		if (isSearchActive()) {
			onSearchTextChanged(searchFragment.getSearchEdit().getText());
		}
	}

	/**
	 * The custom title feature is requested before super.setContentView, because window features
	 * must be requested before content is set. Each call also inflates a new footer view.
	 */
	@Override
	public void setContentView(int layoutResID) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(layoutResID);
		footerView = LayoutInflater.from(this).inflate(R.layout.ui201406_loading, null);
	}
	
	/**
	 * Null-safe, so it returns false before enableSearch has attached a fragment.
	 */
	public final boolean isSearchActive() {
		return searchFragment == null ? false : searchFragment.searchActive;
	}
}
