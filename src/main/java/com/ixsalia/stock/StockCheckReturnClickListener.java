/*
 * Logs a return-click analytics event and finishes the stock-check list screen, going back to the
 * screen that opened it.
 */
package com.ixsalia.stock;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class StockCheckReturnClickListener
  implements View.OnClickListener
{
  final stockCheck stockCheck;
  
  StockCheckReturnClickListener(stockCheck parambasedate)
  {
    this.stockCheck = parambasedate;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stockCheck, "ixsalia_android_stock_check_list_return");
    this.stockCheck.finish();
  }
}
