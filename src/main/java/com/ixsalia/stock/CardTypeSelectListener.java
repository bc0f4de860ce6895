/*
 * Finishes the stock move screen when tapped, returning the user to the screen that opened it.
 */
package com.ixsalia.stock;

import android.view.View;

/** 调拨记录的返回键 */
final class CardTypeSelectListener implements View.OnClickListener
{
  final StockMove stockMove;

  CardTypeSelectListener(StockMove paramStockMove)
  {
    this.stockMove = paramStockMove;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.stockMove.finish();
  }
}
