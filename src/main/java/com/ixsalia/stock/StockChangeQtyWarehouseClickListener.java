/*
 * Opens the warehouse picker for a result with request code 0. Before that, it commits "1" under
 * "sProductChangeType" in the private "settings" preferences, so the value is on disk before the
 * picker starts.
 */
package com.ixsalia.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.warehouse.Warehouse;

final class StockChangeQtyWarehouseClickListener
  implements View.OnClickListener
{
  final StockChangeQty stockChangeQty;
  
  StockChangeQtyWarehouseClickListener(StockChangeQty paramStockChangeQty)
  {
    this.stockChangeQty = paramStockChangeQty;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.stockChangeQty, Warehouse.class);
    SharedPreferences.Editor localEditor = this.stockChangeQty.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
    localEditor.putString("sProductChangeType", "1");
    localEditor.commit();
    // The chosen warehouse comes back through this activity's onActivityResult with request code
    // 0.
    this.stockChangeQty.startActivityForResult(localIntent, 0);
  }
}
