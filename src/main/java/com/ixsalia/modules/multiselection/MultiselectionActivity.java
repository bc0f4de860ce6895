/*
 * Base screen for multi-selection lists. onCreate inflates the layout with a custom title, finds
 * the title bar, top bar, search fragment, main list, empty views, loading layout and cover list,
 * and then bindListeners attaches click, search, scroll and layout listeners that call back into
 * this activity. Hooks such as onRefresh, onFilterChanged and most button handlers are empty here,
 * so their behaviour comes from subclasses that override them. The refreshPending flag is only
 * ever reset by cancelRefresh and cancelLoading.
 */
package com.ixsalia.modules.multiselection;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.ui.multiselection_fragments.SearchFragment;

public class MultiselectionActivity extends MainRootActivity
{

	protected Button backButton;
	protected Button helpButton;
	protected TextView titleText;
	protected android.support.v4.app.FragmentManager fragmentManager;
	protected ViewSwitcher topBarSwitcher;
	protected ViewGroup topBar;
	protected ViewGroup spinnerLayout;
	protected TextView spinnerText;
	public android.view.View stuffView;
	protected ImageView searchButton;
	protected ImageView scanButton;
	public ImageView templateButton;
	public ImageView addButton;
	protected SearchFragment searchFragment;
	protected EditText searchEdit;
	protected RelativeLayout mainContainer;
	public ListView mainList;
	protected ViewGroup emptyView;
	protected ImageView emptyImage;
	protected TextView emptyText;
	protected Button emptyButton;
	protected TextView emptySearchText;
	/**
	 * Nothing in this class sets it; cancelRefresh and cancelLoading only reset it to false.
	 */
	protected boolean refreshPending;
	protected ViewGroup loadingLayout;
	protected ViewGroup topBarContainer;
	protected RelativeLayout coverLayout;
	/**
	 * Second list inside coverLayout, with its own empty view set in onCreate.
	 */
	protected ListView coverList;
	protected View coverEmptyView;
	protected View jumperView;

	/**
	 * Same effect as cancelLoading: clears refreshPending if it is set and does nothing else.
	 */
	protected final void cancelRefresh()
	{
			if(refreshPending)
			{
					refreshPending = false;

			}
	}

	protected final void cancelLoading()
	{
			if(refreshPending)
			{
					refreshPending = false;
			}
	}

	/**
	 * The soft keyboard is toggled only when the search field actually took focus. When disabling,
	 * the keyboard is hidden before the field loses focus.
	 */
	protected void setSearchFocus(boolean enabled) {
		if (enabled) {
			if (searchEdit.requestFocus()) {
				com.ixsalia.util.CommonUtil2.toggleSoftInput(this);
			}
		} else {
			com.ixsalia.util.CommonUtil2.hideSoftInput(this);
			searchEdit.clearFocus();
		}
	}

	/**
	 * Needs every view found in onCreate first, which is why it is called at the end of onCreate.
	 */
	protected void bindListeners() {
		// A single listener instance serves all four top-bar buttons, so it has to tell them apart
		// by the clicked view.
		TopBarClickListener topBarClickListener = new TopBarClickListener(
				this);
		searchButton.setOnClickListener(topBarClickListener);
		addButton.setOnClickListener(topBarClickListener);
		templateButton.setOnClickListener(topBarClickListener);
		scanButton.setOnClickListener(topBarClickListener);
		// The object is not kept; whatever it does happens in its constructor, using this
		// activity.
		new SearchBarInitializer(this);
		searchFragment.setSearchListener(new SearchListener(
				this));
		backButton.setOnClickListener(new BackButtonClickListener(
				this));
		helpButton.setOnClickListener(new HelpButtonClickListener(
				this));
		titleText.setOnClickListener(new TitleClickListener(
				this));
		mainList.setOnScrollListener(new ListScrollListener(this));
		emptyButton.setOnClickListener(new EmptyButtonClickListener(
				this));
	}

	protected void onFilterChanged()
	{
	}

	protected void onSearchTextChanged(Editable s)
	{
	}

	protected void onRefresh()
	{
	}

	protected void onListItemSelected(AdapterView<?> parent, int position)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; the title layout is set right
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.multiselection_201405);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.ixsalia.milestone.R.layout.ui201410_title);
		fragmentManager = getSupportFragmentManager();
		mainContainer = (RelativeLayout) findViewById(R.id.multiselection_main_container);
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		topBarSwitcher = (ViewSwitcher) findViewById(R.id.container_top_bar);
		topBar = (ViewGroup) findViewById(R.id.layout_top_bar);
		// These views are looked up inside topBar rather than across the whole window.
		stuffView = topBar.findViewById(R.id.stuff);
		spinnerLayout = (ViewGroup)topBar.findViewById(R.id.multiselection_top_bar_spinner);
		spinnerText = (TextView)topBar.findViewById(R.id.multiselection_item_spinner_text);
		searchButton = (ImageView)topBar.findViewById(R.id.multiselection_top_bar_button_search);
		scanButton = (ImageView)topBar.findViewById(R.id.multiselection_top_bar_button_scan);
		templateButton = (ImageView)topBar.findViewById(R.id.multiselection_top_bar_button_template);
		addButton = (ImageView)topBar.findViewById(R.id.multiselection_top_bar_button_add);
		// The search fragment comes from the inflated layout, so searchEdit is only available
		// after setContentView.
		searchFragment = (SearchFragment)fragmentManager.findFragmentById(R.id.frag_top_bar);
		searchEdit = searchFragment.getSearchEdit();
		mainList = (ListView)findViewById(R.id.multiselection_indexed_list_main_list);
		emptyView = (ViewGroup)findViewById(R.id.multiselection_indexed_list_empty_view);
		emptyImage = (ImageView)findViewById(R.id.multiselection_indexed_list_empty_image);
		emptyText = (TextView)findViewById(R.id.multiselection_indexed_list_empty_text);
		emptyButton = (Button)findViewById(R.id.multiselection_indexed_list_empty_button);
		emptySearchText = (TextView)findViewById(R.id.tv_empty_search);
		// The list shows emptyView whenever its adapter has no items.
		mainList.setEmptyView(emptyView);
		loadingLayout = (ViewGroup)findViewById(R.id.layout_loading);
		// Refers to the same object as topBar, not to a separate view.
		topBarContainer = topBar;
		coverLayout = (RelativeLayout)findViewById(R.id.multiselection_cover);
		coverList = (ListView)findViewById(R.id.cover_list);
		coverEmptyView = findViewById(R.id.cover_empty);
		coverList.setEmptyView(coverEmptyView);
		jumperView = findViewById(R.id.multiselection_jumper);
		// Registered on the main container's view tree, so it is called on each layout pass of
		// that tree.
		mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(
						this));
		bindListeners();
	}

	public void onScanButtonClick(View view)
	{
	}

	public void onTemplateButtonClick(View view)
	{
	}

	public void onAddButtonClick(View view)
	{
	}

	/**
	 * Leaves search mode through the fragment; the other button handlers are empty here.
	 */
	public void onCancelButtonClick(View view)
	{
		searchFragment.setSearchActive(false);
	}

	public void onTitleBackButtonClick(View view)
	{
	}

	public void onTitleSubmitButtonClick(View view)
	{
	}

	protected void onViewClicked(View view)
	{
	}

	protected void onInitData2()
	{
	}
}
