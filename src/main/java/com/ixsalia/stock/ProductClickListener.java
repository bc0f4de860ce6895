/*
 * Opens the product list for a pick; the result returns to the stock list's onActivityResult under
 * request code 1, which sets it apart from the type pick's code 3.
 */
package com.ixsalia.stock;

import android.content.Intent;
import com.ixsalia.milestone.productList;
import android.view.View;

/** 选择产品（返回 _id） */
final class ProductClickListener
  implements View.OnClickListener
{
  final StockListWithNoPrice stock;

  ProductClickListener(StockListWithNoPrice paramStockListWithNoPrice)
  {
    this.stock = paramStockListWithNoPrice;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.stock.startActivityForResult(new Intent(this.stock, productList.class), 1);
  }
}
