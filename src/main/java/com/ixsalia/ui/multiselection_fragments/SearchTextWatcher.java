/*
 * A text watcher that passes only afterTextChanged on to the fragment's onSearchTextChanged; the
 * other two callbacks do nothing.
 */
package com.ixsalia.ui.multiselection_fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框文本改变监听器
 */
final class SearchTextWatcher implements TextWatcher {
	
	final SearchFragment fragment;
	
	SearchTextWatcher(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		fragment.onSearchTextChanged(s);
	}
 }
