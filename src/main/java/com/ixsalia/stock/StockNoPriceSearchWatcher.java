/*
 * Reloads the stock-without-price list on every edit of its search box. After logging a search
 * analytics event, it passes the trimmed text and the screen's warehouse id to the screen's search
 * method.
 */
package com.ixsalia.stock;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

final class StockNoPriceSearchWatcher
  implements TextWatcher
{
  final StockWithNoPrice stock;
  
  StockNoPriceSearchWatcher(StockWithNoPrice paramStockWithNoPrice)
  {
    this.stock = paramStockWithNoPrice;
  }
  
  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    MobclickAgent.onEvent(this.stock, "ixsalia_android_stock_click_search");
    String str = ((AutoCompleteTextView)this.stock.findViewById(R.id.stock_SearchValue)).getText().toString().trim();
    // This runs on every change, including deletions, so clearing the box searches the same
    // warehouse with an empty string.
    this.stock.search(str, this.stock.warehouseId);
  }
  
  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
