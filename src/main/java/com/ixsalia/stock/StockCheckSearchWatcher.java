/*
 * Re-runs the stock-check list search after every edit of the search box. It passes the trimmed
 * text and the activity's doc key, and leaves the two middle arguments as empty strings.
 */
package com.ixsalia.stock;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

final class StockCheckSearchWatcher
  implements TextWatcher
{
  final stockCheck stockCheck;
  
  StockCheckSearchWatcher(stockCheck parambasedate)
  {
    this.stockCheck = parambasedate;
  }
  
  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    MobclickAgent.onEvent(this.stockCheck, "");
    String str = ((AutoCompleteTextView)this.stockCheck.findViewById(R.id.sc_inventorySearchValue)).getText().toString().trim();
    // Each edit triggers a new search, so clearing the box searches with an empty string.
    this.stockCheck.search(str, "", "", this.stockCheck.docKey);
  }
  
  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
