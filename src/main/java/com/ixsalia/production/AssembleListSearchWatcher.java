/*
 * Runs the Assemble_list order search again after each edit of the search box, passing the trimmed
 * text to searchOrders.
 */
package com.ixsalia.production;

import android.text.Editable;
import android.text.TextWatcher;

import com.umeng.analytics.MobclickAgent;

final class AssembleListSearchWatcher implements TextWatcher {
  final Assemble_list owner;

  AssembleListSearchWatcher(Assemble_list owner) {
    this.owner = owner;
  }

  /**
   * This fires on every change, so each keystroke logs an analytics event and starts a new search.
   */
  public final void afterTextChanged(Editable paramEditable) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android_assemble_list_search");
    String str = this.owner.searchInput.getText().toString().trim();
    this.owner.searchOrders(str);
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }
}
