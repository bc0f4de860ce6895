/*
 * Opens the stock list screen from the quantity-change screen. Before it does, it writes the
 * current product id into the private "settings" preferences under "nProductID", so the value is
 * stored before the list screen starts.
 */
package com.ixsalia.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

final class StockChangeQtyListClickListener
  implements View.OnClickListener
{
  /**
   * This is the owning activity. It supplies the context for the preferences file and for starting
   * the next screen.
   */
  final StockChangeQty stockChangeQty;
  
  StockChangeQtyListClickListener(StockChangeQty paramStockChangeQty)
  {
    this.stockChangeQty = paramStockChangeQty;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.stockChangeQty, StockList.class);
    SharedPreferences.Editor localEditor = this.stockChangeQty.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
    localEditor.putLong("nProductID", StockChangeQty.productId);
    // commit() writes synchronously, so the product id is saved before startActivity runs.
    localEditor.commit();
    this.stockChangeQty.startActivity(localIntent);
  }
}
