/*
 * Filters the contact list as the search text changes by building a sort_key LIKE condition and
 * passing it to queryContacts. Empty or blank text passes null instead.
 */
package com.ixsalia.bpartner;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索监听
 */
final class ImportSearchWatcher implements TextWatcher {
  final ImportActivity activity;
  ImportSearchWatcher(ImportActivity a) {
    this.activity = a;
  }
  @Override
  public void afterTextChanged(Editable s) {
    activity.searchSelection = activity.searchEdit.getSelectionStart();
    final String text = s.toString().trim();
    if (!"".equals(text)) {
      // Each character is followed by %, so "ab" gives sort_key like '%a%b%', which matches keys
      // containing those characters in order with anything between them.
      final StringBuffer sb = new StringBuffer("sort_key like '%");
      for (int i = 0; i < text.length(); i++) {
        final char c = text.charAt(i);
        // 转义单引号，避免拼接的查询条件出错
        sb.append(c == '\'' ? "''" : String.valueOf(c)).append("%");
      }
      sb.append("'");
      activity.queryContacts(sb.toString());
    }
    else {
      activity.queryContacts(null);
    }
  }
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
  }
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    
  }
}
