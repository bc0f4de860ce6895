/*
 * Records a return-click analytics event and closes the quantity-change screen, going back to the
 * activity that launched it.
 */
package com.ixsalia.stock;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class StockChangeQtyReturnClickListener
  implements View.OnClickListener
{
  /**
   * The activity that this click finishes.
   */
  final StockChangeQty stockChangeQty;
  
  StockChangeQtyReturnClickListener(StockChangeQty paramStockChangeQty)
  {
    this.stockChangeQty = paramStockChangeQty;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stockChangeQty, "ixsalia_android_product_change_qty_click_return");
    this.stockChangeQty.finish();
  }
}
