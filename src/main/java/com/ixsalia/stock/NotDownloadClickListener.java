/*
 * Declines the download prompt by dismissing the dialog; the stock activity is held but never
 * touched, so nothing is fetched.
 */
package com.ixsalia.stock;

import android.content.DialogInterface;

/** 不下载：只关闭提示 */
final class NotDownloadClickListener
  implements DialogInterface.OnClickListener
{
  final StockListWithNoPrice stock;

  NotDownloadClickListener(StockListWithNoPrice paramStockListWithNoPrice)
  {
    this.stock = paramStockListWithNoPrice;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
