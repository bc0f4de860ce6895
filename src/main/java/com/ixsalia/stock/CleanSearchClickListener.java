/*
 * Resets the product, warehouse and type filters to 0 or empty and clears their labels; the list
 * is not reloaded until a search is run.
 */
package com.ixsalia.stock;


import android.view.View;

/** 清空查询条件 */
final class CleanSearchClickListener
  implements View.OnClickListener
{
  final StockListWithNoPrice stock;

  CleanSearchClickListener(StockListWithNoPrice paramStockListWithNoPrice)
  {
    this.stock = paramStockListWithNoPrice;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.stock.productId = 0L;
    this.stock.warehouseId = 0L;
    this.stock.productTypeId = 0L;
    this.stock.productTypeIds = "";
    this.stock.productNameText.setText("");
    this.stock.warehouseText.setText("");
    this.stock.productTypeText.setText("");
  }
}
