/*
 * Opens product creation from the stock-without-price screen, passing product id 0 and the
 * screen's warehouse id as extras. Unlike the stock screen's create action, it does not store the
 * search text as a new product name.
 */
package com.ixsalia.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.product.ProductCreate;

final class StockNoPriceCreateClickListener
  implements View.OnClickListener
{
  final StockWithNoPrice stock;
  
  StockNoPriceCreateClickListener(StockWithNoPrice paramStockWithNoPrice)
  {
    this.stock = paramStockWithNoPrice;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stock, "ixsalia_android_stock_click_product_create");
    this.stock.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("order_type", this.stock.getString(R.string.order_type_sell_out));
    Intent localIntent = new Intent();
    localIntent.setClass(this.stock, ProductCreate.class);
    Bundle localBundle = new Bundle();
    // These two values are the only extras attached, so the create screen receives nothing else
    // from this screen.
    localBundle.putLong("_id", 0L);
    localBundle.putLong("nWarehouseID", this.stock.warehouseId);
    localIntent.putExtras(localBundle);
    this.stock.startActivity(localIntent);
  }
}
