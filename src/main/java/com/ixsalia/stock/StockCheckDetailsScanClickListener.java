/*
 * Starts the barcode scanner for a result with request code 0 from the stock-check details screen,
 * but only once a warehouse is set. Otherwise it shows a toast saying a warehouse is needed.
 */
package com.ixsalia.stock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.google.zxing.client.android.CaptureActivity;
import com.ixsalia.milestone.R;

final class StockCheckDetailsScanClickListener
  implements View.OnClickListener
{
  final stockCheck_details stockCheckDetails;
  
  StockCheckDetailsScanClickListener(stockCheck_details paramstockCheck_details)
  {
    this.stockCheckDetails = paramstockCheck_details;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stockCheckDetails, "ixsalia_android_stock_check_click_scan");
    // A warehouse id of 0 is treated as "no warehouse selected yet".
    if (this.stockCheckDetails.warehouseId != 0L)
    {
      Intent localIntent = new Intent();
      localIntent.setClass(this.stockCheckDetails, CaptureActivity.class);
      this.stockCheckDetails.startActivityForResult(localIntent, 0);
      return;
    }
    Toast.makeText(this.stockCheckDetails.getApplicationContext(), this.stockCheckDetails.getString(R.string.sc_warehouseNecessary), 1000).show();
  }
}
