/*
 * Answers the download prompt by showing a cancellable progress dialog and starting a network
 * client with request 15 and the shared sync parameters.
 */
package com.ixsalia.stock;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.sync.Sync;

/** 下载全部数据（请求 15） */
final class ChargeHelpListener
  implements DialogInterface.OnClickListener
{
  final StockListWithNoPrice stock;

  ChargeHelpListener(StockListWithNoPrice paramStockListWithNoPrice)
  {
    this.stock = paramStockListWithNoPrice;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.stock.progressDialog = ProgressDialog.show(this.stock, this.stock.getString(R.string.pb_login), this.stock.getString(R.string.pb_login_connecting));
    this.stock.progressDialog.setCancelable(true);
    // The dialog and client are kept in the stock activity's fields, where its other code can
    // reach them; the time argument is the moment of the tap.
    this.stock.networkTask = new ReceiverNetworkClient(this.stock, 15, -1L, System.currentTimeMillis(), Sync.syncParams);
  }
}
