/*
 * Closes the Stock screen when its back control is tapped.
 */
package com.ixsalia.stock;

import android.view.View;

final class StockBackListener implements View.OnClickListener
{
  final Stock stock;

  StockBackListener(Stock paramStock)
  {
    this.stock = paramStock;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.stock.finish();
  }
}
