/*
 * Saves one stock-check line. It first checks that the counted quantity, the input field and the
 * product name are all filled. It then compares the count with the recorded stock and books the
 * gap as a stock-add or stock-reduce product transaction, valued at the product's stock price. On
 * success it toasts the product name and clears the inputs for the next line. If input is missing,
 * it shows a warning toast and saves nothing.
 */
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
    String productName = this.stockCheckDetails.productNameText.getText().toString().trim();
    String countedQty = this.stockCheckDetails.countedQtyText.getText().toString().trim();
    String stockQty = this.stockCheckDetails.stockQtyText.getText().toString().trim();
    String comment = this.stockCheckDetails.commentText.getText().toString().trim();
    String input = this.stockCheckDetails.inputText.getText().toString().trim();
    // All three texts were trimmed, so a field holding only spaces fails its length check.
    boolean filled = (countedQty != "") && (!countedQty.equals(null)) && (countedQty.length() > 0) && (input != "") && (!input.equals(null)) && (input.length() > 0) && (productName != "") && (!productName.equals(null)) && (productName.length() > 0);
    if (filled)
    {
      // The unit id defaults to 400001 when the unit field is empty. A non-numeric unit text makes
      // parseLong throw NumberFormatException.
      long unitId = 400001L;
      if (!this.stockCheckDetails.unitIdText.getText().toString().trim().equals("")) {
        unitId = Long.parseLong(this.stockCheckDetails.unitIdText.getText().toString().trim());
      }
      double counted;
      if (!countedQty.equals("")) {
        counted = Double.parseDouble(countedQty);
      } else {
        counted = 0.0D;
      }
      double inStock;
      // An empty stock field counts as zero stock, so the whole counted amount is booked as an
      // add.
      if (stockQty.equals("")) {
        inStock = 0.0D;
      } else {
        inStock = Double.parseDouble(stockQty);
      }
      DatabaseHelper localDatabaseHelper = new DatabaseHelper(this.stockCheckDetails);
      double stockPrice = localDatabaseHelper.getProductStockPrice(this.stockCheckDetails.productId);
      double difference;
      String orderTypeName;
      // the gap between counted and recorded stock is booked as a stock add or reduce
      if (counted >= inStock)
      {
        // Equal counts also take this branch, booking an add of quantity 0. For example, counted
        // 12 against 9 in stock books an add of 3, while counted 5 against 9 books a reduce of 4.
        orderTypeName = this.stockCheckDetails.getString(R.string.order_type_stock_add);
        difference = counted - inStock;
      }
      else
      {
        orderTypeName = this.stockCheckDetails.getString(R.string.order_type_stock_reduce);
        difference = inStock - counted;
      }
      // The transaction type id is looked up by the localized name of the chosen order type.
      long transacTypeId = localDatabaseHelper.getTransacTypeId(orderTypeName);
      // The amount is difference times stock price, so 3 units at 2.5 gives 7.5. The physical
      // inventory id is parsed from a string resource, and the shop and user ids come from the
      // helper.
      localDatabaseHelper.insertProductTransaction(localDatabaseHelper.shopId, transacTypeId, this.stockCheckDetails.productId, productName, difference, unitId, stockPrice, difference * stockPrice, Long.parseLong(this.stockCheckDetails.getString(R.string.default_nPhysicalInventoryID)), localDatabaseHelper.userId, this.stockCheckDetails.warehouseId, this.stockCheckDetails.orderTime, comment);
      Toast.makeText(this.stockCheckDetails.getApplicationContext(), this.stockCheckDetails.getString(R.string.scj_product) + "'" + productName + "'" + this.stockCheckDetails.getString(R.string.scj_success), 1000).show();
      localDatabaseHelper.close();
      stockCheck_details.clearInput(this.stockCheckDetails);
    }
    else
    {
      String message = this.stockCheckDetails.getString(R.string.sc_noStockCheckValue);
      Toast.makeText(this.stockCheckDetails.getApplicationContext(), message, 1000).show();
    }
  }
}
