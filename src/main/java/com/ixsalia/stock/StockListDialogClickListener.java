/*
 * For any dialog button, posts a progress runnable to a Handler on the current thread. The
 * progress dialog and network request therefore start after this click callback returns.
 */
package com.ixsalia.stock;

import android.content.DialogInterface;
import android.os.Handler;

final class StockListDialogClickListener
  implements DialogInterface.OnClickListener
{
  final StockList stockList;
  
  StockListDialogClickListener(StockList paramStockList)
  {
    this.stockList = paramStockList;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    new Handler().post(new StockListProgressRunnable(this));
  }
}
