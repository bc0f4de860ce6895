/*
 * Returns the tapped product from the stock list as the activity result. Its cursor "_id" is sent
 * back as the "_id" extra with RESULT_OK and is also saved as the product id in app preferences,
 * then the activity finishes. At the same time, the window id is copied from preferences into the
 * static Stock.windowId.
 */
package com.ixsalia.stock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.listview.PagedCursorAdapter;
import com.ixsalia.ui.listview.ReloadablePageListView;
import com.ixsalia.util.AppPreferences;

final class StockItemClickListener
  implements AdapterView.OnItemClickListener
{
  final Stock stock;
  
  StockItemClickListener(Stock paramStock)
  {
    this.stock = paramStock;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    MobclickAgent.onEvent(this.stock, "ixsalia_android_stock_click_item");
    Cursor localCursor = ((PagedCursorAdapter)((ReloadablePageListView)this.stock.findViewById(R.id.stock_lv)).getAdapter()).getCursor();
    // The row is found by moving to the first row and then forward by the tapped position, so list
    // positions must match cursor rows.
    localCursor.moveToFirst();
    localCursor.move(paramInt);
    paramLong = localCursor.getLong(localCursor.getColumnIndex("_id"));
    Intent localIntent = new Intent();
    AppPreferences localAppPreferences = new AppPreferences(this.stock);
    Stock.windowId = localAppPreferences.getWindowId();
    Bundle localBundle = new Bundle();
    localBundle.putLong("_id", paramLong);
    localIntent.putExtras(localBundle);
    localAppPreferences.setProductId(paramLong);
    localAppPreferences.clearCachedPrefs();
    this.stock.setResult(Activity.RESULT_OK, localIntent);
    this.stock.finish();
  }
}
