/*
 * Closes the stock list screen when its back control is tapped, returning to the screen that
 * started it.
 */
package com.ixsalia.stock;


import android.view.View;

/** 返回 */
final class BackClickListener
  implements View.OnClickListener
{
  final StockListWithNoPrice stock;

  BackClickListener(StockListWithNoPrice paramStockListWithNoPrice)
  {
    this.stock = paramStockListWithNoPrice;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.stock.finish();
  }
}
