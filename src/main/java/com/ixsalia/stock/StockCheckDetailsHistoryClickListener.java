/*
 * Logs a history-click analytics event and opens the stock-check list from the details screen. The
 * details screen is not finished, so it stays on the back stack.
 */
package com.ixsalia.stock;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class StockCheckDetailsHistoryClickListener
  implements View.OnClickListener
{
  final stockCheck_details stockCheckDetails;
  
  StockCheckDetailsHistoryClickListener(stockCheck_details paramstockCheck_details)
  {
    this.stockCheckDetails = paramstockCheck_details;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stockCheckDetails, "ixsalia_android_stock_check_click_history");
    Intent localIntent = new Intent();
    localIntent.setClass(this.stockCheckDetails, stockCheck.class);
    this.stockCheckDetails.startActivity(localIntent);
  }
}
