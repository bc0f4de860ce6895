/*
 * Abstract searchable, paged list built on ListReport. DataAdapter holds rows as string maps. It
 * either replaces them, syncing the loading footer with the last known "more data" flag, or
 * appends them, and it can save and restore the list's scroll offset. onCreate builds the two row
 * lists, then runs onPrepare and fillData before finding the ListView and attaching search with
 * keyword as the hint. A preference check in onStart triggers onListUpdated and a fresh
 * applySearch(null). The back key and onStop both close an open search first.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixsalia.milestone.R;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ShowData extends ListReport {
	public abstract class DataAdapter extends BaseAdapter {
		/** 数据项 */
		public ArrayList<HashMap<String, String>> data;
		/** 列表滚动位置 */
		public int[] scrollPosition;
		/** 是否还有更多数据 */
		private boolean hasMore;
		
		public DataAdapter(ArrayList<HashMap<String, String>> data) {
			this.data = data;
			this.scrollPosition = new int[2];
		}

		/**
		 * 获取一个数据行，position为基于0的编号
		 */
		public final HashMap<String, String> getRow(int position) {
			return data.get(position);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return getRow(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void onBeforeSet() {
			
		}
		
		/**
		 * 设置数据项
		 */
		public final void setData(ArrayList<HashMap<String, String>> data) {
			// The footer follows the hasMore value stored by the last appendData, and only while
			// search is closed.
			onBeforeSet();
			
			this.data = data;
			notifyDataSetChanged();
			
			if(!isSearchActive()) {
				setFooterVisible(hasMore);
			}
			
			onAfterSet();
		}

		/**
		 * 追加数据
		 * @param moreData 更多的数据项
		 * @param hasMore 是否仍有更多的可追加的数据项
		 */
		public final void appendData(ArrayList<HashMap<String, String>> moreData, boolean hasMore) {
			// Rows are always appended. The more-data flag is only updated outside search, and the
			// footer is left unchanged until the next setData.
			data.addAll(moreData);
			notifyDataSetChanged();
			
			if(!isSearchActive()) {
				this.hasMore = hasMore;
			}
		}

		public void onAfterSet() {
			
		}
		
		/**
		 * 保存列表显示位置
		 */
		public final void saveScrollPosition(int[] position) {
			// Saves the first visible position and its child's top offset, using 0 when the list
			// has no children.
			position[0] = listView.getFirstVisiblePosition();
			View topView = listView.getChildAt(0);
			position[1] = (topView != null ? topView.getTop() : 0);
		}

		/**
		 * 恢复列表显示位置
		 */
		public final void restoreScrollPosition(int[] position) {
			listView.setSelectionFromTop(position[0], position[1]);
		}

		/**
		 * 是否为空结果
		 */
		public final boolean isEmptyResult() {
			// No rows with search closed gives true. No rows with the search bar open and blank
			// text gives false. No rows after typing "abc" gives true.
			return data.size() == 0 && !(isSearchActive() && searchFragment.getSearchEdit().getText().toString().trim().length() == 0);
		}

		/**
		 * 清除列表保存的显示位置
		 */
		public static void clearScrollPosition(int[] position) {
			position[0] = 0;
			position[1] = 0;
		}
	}

	public void onPrepare() {

	}

	public void prepareItemClick() {

	}

	public ArrayList<HashMap<String, String>> resultItems;
	public ArrayList<HashMap<String, String>> dataItems;
	public DataAdapter adapter;

	private AdapterView.OnItemClickListener itemClickListener = new ShowDataItemClickListener(this);

	public abstract void fillData();

	public void onListUpdated() {

	}

	@Override
	public void onReset() {
		super.onReset();
		resultItems.clear();
	}

	public abstract void applySearch(CharSequence query);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataItems = new ArrayList<HashMap<String, String>>();
		resultItems = new ArrayList<HashMap<String, String>>();

		// listView is still null while onPrepare and fillData run. keyword must be set by then to
		// become the search hint.
		onPrepare();

		fillData();

		listView = (ListView) findViewById(R.id.body);
		
		listView.setOnItemClickListener(itemClickListener);

		enableSearch(keyword);
	}
	
	@Override
	public abstract void onSearchTextChanged(Editable editable);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 搜索按返回关闭搜索栏
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			if(closeSearchIfOpen()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// When the preference check reports an update, the subclass is told first and the search
		// is then reapplied with a null query.
		if( this.mSharedPreferences.checkAndClearListViewUpdate() ) {
			onListUpdated();
			applySearch((CharSequence) null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		closeSearchIfOpen();
	}

	public abstract void onItemClick(HashMap<String, String> item,Intent intent,int position);
}
