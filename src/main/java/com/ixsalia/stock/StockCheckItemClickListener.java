/*
 * Opens the order details screen for a tapped stock-check row, passing the row's "_id" as the
 * "recordID" extra. The id is read from the list adapter's cursor; the id argument that the list
 * passes in is overwritten.
 */
package com.ixsalia.stock;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.orderdetails;
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.PagedCursorAdapter;

final class StockCheckItemClickListener
  implements AdapterView.OnItemClickListener
{
  final stockCheck stockCheck;
  
  StockCheckItemClickListener(stockCheck parambasedate)
  {
    this.stockCheck = parambasedate;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    MobclickAgent.onEvent(this.stockCheck, "ixsalia_android__stock_check_list_item_click");
    Cursor localCursor = ((PagedCursorAdapter)((PageListView)this.stockCheck.findViewById(R.id.sc_lv)).getAdapter()).getCursor();
    // Moving to the first row and then forward by the tapped position lands on that row, so
    // position 3 reads the fourth cursor row. This requires list positions to match cursor rows,
    // with no header rows before them.
    localCursor.moveToFirst();
    localCursor.move(paramInt);
    paramInt = localCursor.getColumnIndex("_id");
    paramLong = localCursor.getLong(paramInt);
    Intent localIntent = new Intent();
    localIntent.setClass(this.stockCheck.getApplicationContext(), orderdetails.class);
    Bundle localBundle = new Bundle();
    localBundle.putLong("recordID", paramLong);
    localIntent.putExtras(localBundle);
    this.stockCheck.startActivity(localIntent);
  }
}
