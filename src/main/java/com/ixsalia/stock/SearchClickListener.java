/*
 * Reloads the stock list with whatever filter fields the stock activity currently holds when
 * tapped.
 */
package com.ixsalia.stock;


import android.view.View;

/** 按当前条件查询 */
final class SearchClickListener
  implements View.OnClickListener
{
  final StockListWithNoPrice stock;

  SearchClickListener(StockListWithNoPrice paramStockListWithNoPrice)
  {
    this.stock = paramStockListWithNoPrice;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.stock.loadStockList();
  }
}
