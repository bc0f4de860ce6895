/*
 * Runs after the stock list dialog is confirmed. It shows a cancelable progress dialog with the
 * connecting text. It then creates the network client with argument 15, -1, the current time and
 * the shared sync parameters. Both objects are stored on the stock list activity so its other code
 * can reach them.
 */
package com.ixsalia.stock;

import android.app.ProgressDialog;

import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.sync.Sync;

final class StockListProgressRunnable
  implements Runnable
{
  final StockListDialogClickListener dialogListener;
  
  StockListProgressRunnable(StockListDialogClickListener paramStockListDialogClickListener)
  {
    this.dialogListener = paramStockListDialogClickListener;
  }
  
  @Override
  public final void run()
  {
    this.dialogListener.stockList.progressDialog = ProgressDialog.show(this.dialogListener.stockList, this.dialogListener.stockList.getString(R.string.pb_login), this.dialogListener.stockList.getString(R.string.pb_login_connecting));
    this.dialogListener.stockList.progressDialog.setCancelable(true);
    this.dialogListener.stockList.networkTask8 = new ReceiverNetworkClient(this.dialogListener.stockList, 15, -1L, System.currentTimeMillis(), Sync.syncParams);
  }
}
