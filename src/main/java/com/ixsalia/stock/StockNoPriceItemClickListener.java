/*
 * Hands a tapped product back from the stock-without-price list to the screen that opened it. The
 * product id comes from the list cursor and is also saved to app preferences. The stock price is
 * added only when the cursor has that column. The order type and window id are read from the
 * "settings" preferences into static fields. The window id decides which class the result intent
 * names. Each matching branch sets RESULT_OK with the "_id" extra and finishes the activity.
 */
package com.ixsalia.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.production.Assemble_create;
import com.ixsalia.sales.Sales_new;
import com.ixsalia.sales.Sales_new_quick_input;
import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.PagedCursorAdapter;
import com.ixsalia.util.AppPreferences;

final class StockNoPriceItemClickListener
  implements AdapterView.OnItemClickListener
{
  final StockWithNoPrice stock;
  
  StockNoPriceItemClickListener(StockWithNoPrice paramStockWithNoPrice)
  {
    this.stock = paramStockWithNoPrice;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    MobclickAgent.onEvent(this.stock, "ixsalia_android_stock_click_item");
    Cursor localCursor = ((PagedCursorAdapter)((PageListView)this.stock.findViewById(R.id.stock_lv)).getAdapter()).getCursor();
    // Same positioning as the other list listeners: move to the first row, then forward by the
    // tapped position.
    localCursor.moveToFirst();
    localCursor.move(paramInt);
    paramLong = localCursor.getLong(localCursor.getColumnIndex("_id"));
    Intent localIntent = new Intent();
    // getColumnIndex returns -1 when the cursor has no "fStockPrice" column, so the "stockPrice"
    // extra is present only when the list query included that column.
    paramInt = localCursor.getColumnIndex("fStockPrice");
    if (paramInt != -1) {
      localIntent.putExtra("stockPrice", localCursor.getDouble(paramInt));
    }
    SharedPreferences localSharedPreferences = this.stock.getSharedPreferences("settings", Context.MODE_PRIVATE);
    StockWithNoPrice.orderType = localSharedPreferences.getString("order_type", this.stock.getString(R.string.order_type_sell_out));
    // An unset window id reads as an empty string. That matches none of the branches below, so no
    // result is set and the list stays open.
    StockWithNoPrice.windowId = localSharedPreferences.getString("sWindowID", "");
    AppPreferences localAppPreferences = new AppPreferences(this.stock);
    localAppPreferences.setProductId(paramLong);
    localAppPreferences.clearCachedPrefs();
    this.stock.getString(R.string.operation_type_warehouse_stockMove);
    this.stock.getString(R.string.operation_type_sales);
    // The branches are separate ifs rather than else-ifs. Each compares the same string against
    // values no other branch uses, so at most one of them runs.
    if ((StockWithNoPrice.windowId.equals("1208")) || (StockWithNoPrice.windowId.equals("1205")) || (StockWithNoPrice.windowId.equals("1209")) || (StockWithNoPrice.windowId.equals("1206")))
    {
      // The class set on a result intent only labels it. setResult hands the intent back to the
      // caller rather than starting that class.
      localIntent.setClass(this.stock, Sales_new.class);
      Bundle localBundle = new Bundle();
      localBundle.putLong("_id", paramLong);
      localIntent.putExtras(localBundle);
      this.stock.setResult(Activity.RESULT_OK, localIntent);
      this.stock.finish();
    }
    if ((StockWithNoPrice.windowId.equals("1240")) || (StockWithNoPrice.windowId.equals("1239")))
    {
      localIntent.setClass(this.stock, Sales_new_quick_input.class);
      Bundle localBundle = new Bundle();
      localBundle.putLong("_id", paramLong);
      localIntent.putExtras(localBundle);
      this.stock.setResult(Activity.RESULT_OK, localIntent);
      this.stock.finish();
    }
    if (StockWithNoPrice.windowId.equals("1212"))
    {
      localIntent.setClass(this.stock, StockMove_details.class);
      Bundle localBundle = new Bundle();
      localBundle.putLong("_id", paramLong);
      localIntent.putExtras(localBundle);
      this.stock.setResult(Activity.RESULT_OK, localIntent);
      this.stock.finish();
    }
    // This branch and the next two all name the assemble screen. The last branch names the sales
    // screen, like the first.
    if ((StockWithNoPrice.windowId.equals("1235")) || (StockWithNoPrice.windowId.equals("1236")))
    {
      localIntent.setClass(this.stock, Assemble_create.class);
      Bundle localBundle = new Bundle();
      localBundle.putLong("_id", paramLong);
      localIntent.putExtras(localBundle);
      this.stock.setResult(Activity.RESULT_OK, localIntent);
      this.stock.finish();
    }
    if (StockWithNoPrice.windowId.equals("12"))
    {
      localIntent.setClass(this.stock, Assemble_create.class);
      Bundle localBundle = new Bundle();
      localBundle.putLong("_id", paramLong);
      localIntent.putExtras(localBundle);
      this.stock.setResult(Activity.RESULT_OK, localIntent);
      this.stock.finish();
    }
    if (StockWithNoPrice.windowId.equals("13"))
    {
      localIntent.setClass(this.stock, Assemble_create.class);
      Bundle localBundle = new Bundle();
      localBundle.putLong("_id", paramLong);
      localIntent.putExtras(localBundle);
      this.stock.setResult(Activity.RESULT_OK, localIntent);
      this.stock.finish();
    }
    if ((StockWithNoPrice.windowId.equals("14")) || (StockWithNoPrice.windowId.equals("15")) || (StockWithNoPrice.windowId.equals("16")) || (StockWithNoPrice.windowId.equals("17")))
    {
      localIntent.setClass(this.stock, Sales_new.class);
      Bundle localBundle = new Bundle();
      localBundle.putLong("_id", paramLong);
      localIntent.putExtras(localBundle);
      this.stock.setResult(Activity.RESULT_OK, localIntent);
      this.stock.finish();
    }
  }
}
