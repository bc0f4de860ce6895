/*
 * Opens the product type list for a pick; the result returns to the stock list's onActivityResult
 * under request code 3, apart from the product pick's code 1.
 */
package com.ixsalia.stock;

import android.content.Intent;
import com.ixsalia.milestone.productTypeList;
import android.view.View;

/** 选择产品类别（返回 _id） */
final class ProductTypeClickListener
  implements View.OnClickListener
{
  final StockListWithNoPrice stock;

  ProductTypeClickListener(StockListWithNoPrice paramStockListWithNoPrice)
  {
    this.stock = paramStockListWithNoPrice;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.stock.startActivityForResult(new Intent(this.stock, productTypeList.class), 3);
  }
}
