/*
 * Logs a create-click analytics event and starts the stock-check details screen from the
 * stock-check list. No extras are attached to the intent.
 */
package com.ixsalia.stock;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class StockCheckCreateClickListener
  implements View.OnClickListener
{
  final stockCheck stockCheck;
  
  StockCheckCreateClickListener(stockCheck parambasedate)
  {
    this.stockCheck = parambasedate;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stockCheck, "ixsalia_android_stock_check_list_create");
    Intent localIntent = new Intent();
    localIntent.setClass(this.stockCheck, stockCheck_details.class);
    this.stockCheck.startActivity(localIntent);
  }
}
