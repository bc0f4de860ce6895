/*
 * Logs a date-click analytics event on the stock-check details screen. It then shows that
 * activity's managed dialog with id 1 through the legacy showDialog call, so the dialog comes from
 * the activity's onCreateDialog.
 */
package com.ixsalia.stock;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class StockCheckDetailsDateClickListener
  implements View.OnClickListener
{
  final stockCheck_details stockCheckDetails;
  
  StockCheckDetailsDateClickListener(stockCheck_details paramstockCheck_details)
  {
    this.stockCheckDetails = paramstockCheck_details;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stockCheckDetails, "ixsalia_android_stock_check_click_date");
    this.stockCheckDetails.showDialog(1);
  }
}
