/*
 * Marks the list tab as selected on the move screen and loads its records of type 100013, passing
 * the widest long bounds, 0 and Long.MAX_VALUE.
 */
package com.ixsalia.stock;

import android.view.View;

import com.ixsalia.milestone.R;

/** “记录”页签：显示调拨记录 */
final class CancelClickListener implements View.OnClickListener
{
  final StockMove stockMove;

  CancelClickListener(StockMove paramStockMove)
  {
    this.stockMove = paramStockMove;
  }

  @Override
  public final void onClick(View paramView)
  {
    StockMove.highlightTabButton(this.stockMove, R.id.sm_ListBtn);
    this.stockMove.loadRecords("100013", "0", String.valueOf(Long.MAX_VALUE));
  }
}
