package com.ixsalia.stock;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

final class StockCheckDetailsSaveClickListener
  implements View.OnClickListener
{
  final stockCheck_details stockCheckDetails;
  
  StockCheckDetailsSaveClickListener(stockCheck_details paramstockCheck_details)
  {
    this.stockCheckDetails = paramstockCheck_details;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stockCheckDetails, "ixsalia_android_stock_check_click_save");
    String str2 = this.stockCheckDetails.productNameText.getText().toString().trim();
    String str1 = this.stockCheckDetails.countedQtyText.getText().toString().trim();
    String str5 = this.stockCheckDetails.stockQtyText.getText().toString().trim();
    String str3 = this.stockCheckDetails.commentText.getText().toString().trim();
    String str4 = this.stockCheckDetails.inputText.getText().toString().trim();
    boolean bool = (str1 != "") && (!str1.equals(null)) && (str1.length() > 0) && (str4 != "") && (!str4.equals(null)) && (str4.length() > 0) && (str2 != "") && (!str2.equals(null)) && (str2.length() > 0);
    if (bool)
    {
      long l = 400001L;
      if (!this.stockCheckDetails.typeIdText.getText().toString().trim().equals("")) {
        l = Long.parseLong(this.stockCheckDetails.typeIdText.getText().toString().trim());
      }
      double d1;
      if (!str1.equals("")) {
        d1 = Double.parseDouble(str1);
      } else {
        d1 = 0.0D;
      }
      double d2;
      if (str5.equals("")) {
        d2 = 0.0D;
      } else {
        d2 = Double.parseDouble(str5);
      }
      DatabaseHelper localDatabaseHelper = new DatabaseHelper(this.stockCheckDetails);
      double d3 = localDatabaseHelper.getProductStockPrice(this.stockCheckDetails.productId);
      double d4;
      String str6;
      // the gap between counted and recorded stock is booked as a stock add or reduce
      if (d1 >= d2)
      {
        str6 = this.stockCheckDetails.getString(R.string.order_type_stock_add);
        d4 = d1 - d2;
      }
      else
      {
        str6 = this.stockCheckDetails.getString(R.string.order_type_stock_reduce);
        d4 = d2 - d1;
      }
      long l1 = localDatabaseHelper.getTransacTypeId(str6);
      localDatabaseHelper.insertProductTransaction(localDatabaseHelper.shopId, l1, this.stockCheckDetails.productId, str2, d4, l, d3, d4 * d3, Long.parseLong(this.stockCheckDetails.getString(R.string.default_nPhysicalInventoryID)), localDatabaseHelper.userId, this.stockCheckDetails.warehouseId, this.stockCheckDetails.orderTime, str3);
      Toast.makeText(this.stockCheckDetails.getApplicationContext(), this.stockCheckDetails.getString(R.string.scj_product) + "'" + str2 + "'" + this.stockCheckDetails.getString(R.string.scj_success), 1000).show();
      localDatabaseHelper.close();
      stockCheck_details.clearInput(this.stockCheckDetails);
    }
    else
    {
      String str6 = this.stockCheckDetails.getString(R.string.sc_noStockCheckValue);
      Toast.makeText(this.stockCheckDetails.getApplicationContext(), str6, 1000).show();
    }
  }
}
