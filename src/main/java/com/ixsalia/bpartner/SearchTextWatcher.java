/*
 * Reloads the partner list after every edit of the search box. Only afterTextChanged acts; the
 * other two TextWatcher callbacks do nothing.
 */
package com.ixsalia.bpartner;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索输入监听
 */
final class SearchTextWatcher implements TextWatcher {
  final BusinessPartnerList list;
  SearchTextWatcher(BusinessPartnerList l) {
    this.list = l;
  }
  @Override
  public final void afterTextChanged(Editable s) {
    list.refreshList();
  }
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
  }
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    
  }
}
