/*
 * Starts product creation from the stock screen. The trimmed search text is saved as the new
 * product name in app preferences. The create screen then opens with product id 0 and the stock
 * screen's current warehouse id.
 */
package com.ixsalia.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.product.ProductCreate;
import com.ixsalia.util.AppPreferences;

final class StockCreateClickListener
  implements View.OnClickListener
{
  final Stock stock;
  
  StockCreateClickListener(Stock paramStock)
  {
    this.stock = paramStock;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stock, "ixsalia_android_stock_click_product_create");
    this.stock.getSharedPreferences("settings", Context.MODE_PRIVATE);
    String str = this.stock.searchView.getText().toString().trim();
    AppPreferences localAppPreferences = new AppPreferences(this.stock);
    localAppPreferences.setNewProductName(str);
    localAppPreferences.clearCachedPrefs();
    Intent localIntent = new Intent();
    localIntent.setClass(this.stock, ProductCreate.class);
    Bundle localBundle = new Bundle();
    // The name reaches the create screen through preferences, while the product id 0 and the
    // warehouse id travel as intent extras.
    localBundle.putLong("_id", 0L);
    localBundle.putLong("nWarehouseID", this.stock.warehouseId);
    localIntent.putExtras(localBundle);
    this.stock.startActivity(localIntent);
  }
}
