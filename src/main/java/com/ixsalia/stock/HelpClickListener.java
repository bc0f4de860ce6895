/*
 * Toggles panes, using the search layout's visibility as the state: visible switches to the list,
 * and hidden or gone shows the search conditions.
 */
package com.ixsalia.stock;


import android.view.View;

/** 标题栏右键：在查询条件和库存列表之间切换 */
final class HelpClickListener
  implements View.OnClickListener
{
  final StockListWithNoPrice stock;

  HelpClickListener(StockListWithNoPrice paramStockListWithNoPrice)
  {
    this.stock = paramStockListWithNoPrice;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.stock.searchConditionLayout.getVisibility() == View.VISIBLE)
      this.stock.showStockList();
    else
      StockListWithNoPrice.showSearchCondition(this.stock);
  }
}
