/*
 * Opens a sort popup anchored to the tapped view, built each time from the stock list's current
 * sortOptions.
 */
package com.ixsalia.stock;

import com.ixsalia.ui.sortpopup.SortPopup;
import android.view.View;

/** 排序菜单 */
final class ChargeBackListener
  implements View.OnClickListener
{
  final StockListWithNoPrice stock;

  ChargeBackListener(StockListWithNoPrice paramStockListWithNoPrice)
  {
    this.stock = paramStockListWithNoPrice;
  }

  @Override
  public final void onClick(View paramView)
  {
    new SortPopup(this.stock, this.stock.sortOptions).show(paramView);
  }
}
