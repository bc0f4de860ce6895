/*
 * A search bar fragment with an edit box, a clear button and a list of recent searches that is
 * saved in AppPreferences under historyKey. Every text change goes through SearchTextWatcher into
 * onSearchTextChanged, which switches the history layout and the clear button on or off and then
 * passes the text to the SearchListener. Focus changes on the edit box and setSearchActive both go
 * through updateHistoryVisibility, which reloads the saved history each time it is shown.
 * addHistory puts an entry at the front, keeps at most ten, saves them and refreshes the list. The
 * view fields are filled only in onCreateView, so any method that touches a view needs the view to
 * exist first.
 */
package com.ixsalia.ui.multiselection_fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.client.android.CaptureActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.xUtils.ViewUtils;
import com.ixsalia.util.xUtils.view.ViewFinder;
import com.ixsalia.util.xUtils.view.annotation.ViewInject;
import com.ixsalia.util.xUtils.view.annotation.event.OnClick;
import com.ixsalia.util.xUtils.view.annotation.event.OnFocusChange;
import com.ixsalia.util.xUtils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

public class SearchFragment extends Fragment {	
	/**
	 * <p>编辑框（搜索字符）</p>
	 */
	@ViewInject(R.id.multiselection_top_bar_edit_search)
	protected EditText searchEdit;
	
	/**
	 * <p>按钮（清空编辑框字符）</p>
	 */
	@ViewInject(R.id.btn_clear_search)
	protected Button clearSearchButton;
	
	/**
	 * <p>“历史”的外围布局</p>
	 */
	@ViewInject(R.id.layout_search_history)
	protected ViewGroup historyLayout;
	
	/**
	 * <p>ListView（搜索历史）</p>
	 */
	@ViewInject(R.id.lv_history)
	protected ListView historyList;
	
	/**
	 * <p>适配器（搜索历史）</p>
	 */
	protected ArrayAdapter historyAdapter;
	
	/**
	 * <p>存储搜索历史记录的key</p>
	 */
	protected String historyKey = "sDefaultSearchHistoryKey";

	/**
	 * <p>列表（搜索历史记录）</p>
	 */
	protected ArrayList<String> historyItems = new ArrayList<String>();
	
	/**
	 * <p>监听器（搜索信息）</p>
	 */
	protected SearchListener searchListener = null;
	
	/**
	 * <p>是否开启历史功能</p>
	 */
	protected boolean historyEnabled = true;
	
	/**
	 * <p>是否激活搜索功能</p>
	 */
	public boolean searchActive = false;
	
	/**
	 * <p>监听器（输入框输入搜索字符）</p>
	 */
	protected TextWatcher textWatcher = new SearchTextWatcher(this);


	/*-----------------------------------------------------------------------------------------------
	 * 生命周期
	 ------------------------------------------------------------------------------------------------*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	android.util.Log.d("SearchFragment", "onActivityResult in SearchFragment") ;
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used by the scan button, so only a barcode scan result is
        // handled here.
        switch ( requestCode ) {
            case 1:    // 条码扫描
            	if ( resultCode == Activity.RESULT_OK ) {
            		AppPreferences settings = new AppPreferences(getActivity());
            		// The scanned code is read from AppPreferences, not from the result Intent,
            		// and the cached preferences are dropped straight after.
            		String sReultStr = settings.getBarcode() ;
            		settings.clearCachedPrefs();
                    // Setting the text fires the text watcher, so a non-empty code hides the
                    // history, shows the clear button and reaches the listener.
                    searchEdit.setText(sReultStr);
            	}
            	break;
            default:
            	break ;
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/* 加载布局 */
		View layout = inflater.inflate(R.layout.fragment_201410_search, null);
		// Injection fills the @ViewInject fields and binds the @OnClick, @OnFocusChange and
		// @OnItemClick methods, so it must run before searchEdit is used below.
		ViewUtils.injectObject(this, new ViewFinder(layout));
		
		/* 关联监听器 */
		searchEdit.removeTextChangedListener(textWatcher);	// 先移除，避免重复添加
		searchEdit.addTextChangedListener(textWatcher);
		
		return layout;
	}

	
	/*-----------------------------------------------------------------------------------------------
	 * 通知外部的搜索状态改变
	 ------------------------------------------------------------------------------------------------*/
	public interface SearchListener {
		// 搜索信息改变
		public void onTextChanged(Editable editable);
		// 搜索状态（搜索功能开启/关闭）改变
		public void onSearchActiveChanged(boolean isSearchActive);
	}
	

	/*-----------------------------------------------------------------------------------------------
	 * 记录搜索历史
	 ------------------------------------------------------------------------------------------------*/
	/**
	 * <p>更新“搜索历史”的适配器</p>
	 */
	private void updateHistoryAdapter() {
		// The adapter is built on the first call and wraps the historyItems list itself, so later
		// calls only need to tell it the data changed.
		if (historyAdapter == null) {
			historyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_search_history_201410, 
					R.id.tv_item, historyItems);
			historyList.setAdapter(historyAdapter);
		}
		else {
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * <p>更新“搜索历史”的布局状态</p>
	 * 
	 * @param visible 是否显示
	 */
	@SuppressWarnings("unchecked")
	private void updateHistoryVisibility(boolean visible) {
		if (visible) {
			if (this.historyEnabled) {
				// 读取已保存的历史记录
				AppPreferences settings = new AppPreferences(getActivity());
				// Anything that is not an ArrayList, such as nothing saved under the key, is
				// treated as an empty history.
				Object savedHistory = settings.loadObject(this.historyKey);
				settings.clearCachedPrefs();
				CommonUtil.replaceContents(this.historyItems,
						savedHistory instanceof ArrayList ? (ArrayList<String>) savedHistory : new ArrayList<String>());
				// The layout is shown only when at least one saved entry exists; an empty history
				// keeps it hidden.
				if (this.historyItems.size() > 0) {
					CommonUtil.show(historyLayout);
					updateHistoryAdapter();
				}
				else {
					CommonUtil.hide(historyLayout);
				}
			}
		}
		else {
			if (this.historyEnabled) {
				CommonUtil.hide(historyLayout);
			}
		}

		// The listener hears about every show or hide request, even when history is turned off.
		if (this.searchListener != null) {
			this.searchListener.onSearchActiveChanged(visible);
		}
	}


	/*-----------------------------------------------------------------------------------------------
	 * 对外方法
	 ------------------------------------------------------------------------------------------------*/
	/**
	 * <p>获取文本框</p>
	 * 
	 * @return 文本框
	 */
	public final EditText getSearchEdit() {
		return searchEdit;
	}
	
	/**
	 * <p>设置搜索文本改变监听器</p>
	 * 
	 * @param listener 监听器
	 */
	public final void setSearchListener(SearchListener listener) {
		this.searchListener = listener;
	}
	
	/**
	 * <p>添加历史记录</p>
	 * 
	 * @param history 历史记录
	 */
	public final void addHistory(String history) {
		// 删除旧历史记录
		if (this.historyItems.contains(history)) {
			// An existing entry is removed first so it moves to the front instead of appearing
			// twice; adding "b" to [a, b, c] gives [b, a, c].
			this.historyItems.remove(history);
		}
		// 新增历史记录
		this.historyItems.add(0, history);
		// 最多保存10条记录
		if (this.historyItems.size() > 10) {
			// The first ten entries are the newest, so an eleventh, oldest entry is dropped. The
			// sublist is copied because subList is a view of historyItems and would be invalid
			// once the list is cleared.
			ArrayList<String> temp = new ArrayList<String>(this.historyItems.subList(0, 10));
			this.historyItems.clear();
			this.historyItems.addAll(temp);
		}
		// 保存历史记录
		AppPreferences settings = new AppPreferences(getActivity());
		// The whole list is saved under the current historyKey, so setHistoryKey must be called
		// before the first load or save.
		settings.saveObject(this.historyKey, this.historyItems);
		settings.clearCachedPrefs();
		// 更新内置适配器
		updateHistoryAdapter();
	}

	/**
	 * <p>设置搜索是否处于激活状态</p>
	 * 
	 * @param searchActive 搜索是否处于激活状态
	 */
	public final void setSearchActive(boolean searchActive) {
		// Only a real change runs updateHistoryVisibility, so repeating the same value does not
		// notify the listener again.
		if (this.searchActive != searchActive) {
			this.searchActive = searchActive;
			updateHistoryVisibility(searchActive);
		}
	}

	/**
	 * <p>设置保存搜索历史记录的key，默认为 "sDefaultSearchHistoryKey"</p>
	 * 
	 * @param key 数据key
	 */
	public final void setHistoryKey(String key) {
		this.historyKey = key;
	}


	/*-----------------------------------------------------------------------------------------------
	 * 事件绑定
	 ------------------------------------------------------------------------------------------------*/
    @OnClick(R.id.multiselection_top_bar_btn_in_search_scan_info)
    protected void onInSearchScanButtonClick(View v) {
    	Intent intent = new Intent(getActivity() , CaptureActivity.class);
    	// Request code 1 is matched in onActivityResult.
    	startActivityForResult(intent, 1);
    }
    
	@OnClick(R.id.multiselection_top_bar_txt_search_cancel)
	protected void onSearchCancelButtonClick(View v) {
		// If search is already inactive, this does nothing.
		setSearchActive(false);
	}
	
	@OnClick(R.id.btn_clear_search)
	protected void onClearSearchClick(View v) {
		// Empty text reaches onSearchTextChanged through the watcher, which hides the clear button
		// and may show the history.
		this.searchEdit.setText("");
	}

	@OnClick(R.id.multiselection_top_bar_btn_clear_history)
	protected void onWipeHistoryButtonClick(View v) {
		// 清空并保存历史记录
		AppPreferences settings = new AppPreferences(getActivity());
		// The emptied list is saved, so the next load also finds no history.
		CommonUtil.replaceContents(this.historyItems, new ArrayList<String>());
		settings.saveObject(this.historyKey, this.historyItems);
		settings.clearCachedPrefs();
		// 隐藏“历史”布局
		CommonUtil.hide(historyLayout);
	}
	
	@OnFocusChange(R.id.multiselection_top_bar_edit_search)
	protected void onEtSearchFocusChanged(final View v, final boolean focused) {
		// Focus calls updateHistoryVisibility directly and leaves searchActive unchanged, while
		// the listener still gets onSearchActiveChanged.
		if (focused) {
			updateHistoryVisibility(true);
		}
		else {
			updateHistoryVisibility(false);
		}
	}

    @OnItemClick(R.id.lv_history)
    protected void onHistoryItemClick(AdapterView<?> parent, final View view, int position, long id) {
    	// 从Adapter中获取数据
    	String sSearch = (String) parent.getAdapter().getItem(position);
    	// 搜索
    	searchEdit.setText(sSearch);
    	// Setting the text has already hidden the history through the watcher; selecting all lets
    	// the next keystroke replace the chosen entry.
    	searchEdit.selectAll();
    	// 隐藏历史记录布局
    	CommonUtil.hide(historyLayout);
    }
    
	
	/**
	 * <strong>【搜索框文本改变时调用】</strong>
	 * 
	 * @param editable 新文本内容
	 */
	protected final void onSearchTextChanged(final Editable editable) {
		// For empty text, the history comes back only while search is active and entries exist;
		// the clear button is always hidden.
		if (editable.toString().equals("")) {
			if (this.historyItems.size() > 0 && this.searchActive) {
				if (this.historyAdapter != null) {
					this.historyAdapter.notifyDataSetChanged();
				}
				CommonUtil.show(historyLayout);
			}
			CommonUtil.hide(this.clearSearchButton);
		}
		else {
			// Any non-empty text hides the history and shows the clear button.
			CommonUtil.hide(historyLayout);
			CommonUtil.show(this.clearSearchButton);
		}
 
		// The listener is called after the visibility updates, for every change including empty
		// text.
		if (this.searchListener != null) {
			this.searchListener.onTextChanged(editable);
		}
	}
}
