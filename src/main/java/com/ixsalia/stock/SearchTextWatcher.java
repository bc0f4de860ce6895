/*
 * Scrolls the move record list to the first row whose product name contains the typed text,
 * checking the rows after each edit.
 */
package com.ixsalia.stock;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.ixsalia.milestone.R;

/** 搜索框：列表跳到第一条产品名称含输入文字的调拨记录 */
final class SearchTextWatcher implements TextWatcher
{
  final StockMove stockMove;

  SearchTextWatcher(StockMove paramStockMove)
  {
    this.stockMove = paramStockMove;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    String text = paramEditable.toString().trim();
    ListView listView = (ListView) this.stockMove.findViewById(R.id.sm_lv);
    // Blank text, or a list that has no adapter yet, does nothing, so the list stays where it is.
    if (text.length() == 0 || listView.getAdapter() == null)
      return;
    for (int i = 0; i < listView.getAdapter().getCount(); i++)
    {
      Cursor cursor = (Cursor) listView.getAdapter().getItem(i);
      String name = cursor.getString(cursor.getColumnIndex("sProductName"));
      // contains is case-sensitive, and the scan stops at the first hit; with no match the
      // selection does not move.
      if (name != null && name.contains(text))
      {
        listView.setSelection(i);
        return;
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
