/*
 * Assigns sortId before calling applySearch(null), so the new search sees the selected warehouse
 * id.
 */
package com.ixsalia.stock;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

/** 标题栏选择仓库："0" 为全部仓库；按所选仓库从第一页重新查询 */
final class WarehouseSelectListener implements SpinnerPopup.FilterPopupListener
{
  final StockList stockList;

  WarehouseSelectListener(StockList paramStockList)
  {
    this.stockList = paramStockList;
  }

  @Override
  public final void onFilterSelected(String id)
  {
    this.stockList.sortId = id;
    this.stockList.applySearch(null);
  }
}
