/*
 * Opens the Warehouse activity for a result with request code 2. The reply reaches the owning
 * StockListWithNoPrice's onActivityResult under that code.
 */
package com.ixsalia.stock;

import android.content.Intent;
import com.ixsalia.warehouse.Warehouse;
import android.view.View;

/** 选择仓库（返回 warehouseID） */
final class WarehouseClickListener
  implements View.OnClickListener
{
  final StockListWithNoPrice stock;

  WarehouseClickListener(StockListWithNoPrice paramStockListWithNoPrice)
  {
    this.stock = paramStockListWithNoPrice;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.stock.startActivityForResult(new Intent(this.stock, Warehouse.class), 2);
  }
}
