/*
 * Opens the warehouse picker for a result with request code 1 from the stock-check details screen.
 * In initial-stock mode it shows a long toast with the initial warehouse stock message instead.
 */
package com.ixsalia.stock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.warehouse.Warehouse;

final class StockCheckDetailsWarehouseClickListener
  implements View.OnClickListener
{
  final stockCheck_details stockCheckDetails;
  
  StockCheckDetailsWarehouseClickListener(stockCheck_details paramstockCheck_details)
  {
    this.stockCheckDetails = paramstockCheck_details;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stockCheckDetails, "ixsalia_android_stock_check_click_warehouse");
    if (stockCheck_details.isInitialStock(this.stockCheckDetails))
    {
      Toast.makeText(this.stockCheckDetails.getApplicationContext(), this.stockCheckDetails.getString(R.string.initialWarehouseStockMsg), Toast.LENGTH_LONG).show();
      return;
    }
    Intent localIntent = new Intent();
    localIntent.setClass(this.stockCheckDetails, Warehouse.class);
    // Request code 1 keeps this result apart from the scanner (0) and product picker (2) results
    // that the same activity receives.
    this.stockCheckDetails.startActivityForResult(localIntent, 1);
  }
}
