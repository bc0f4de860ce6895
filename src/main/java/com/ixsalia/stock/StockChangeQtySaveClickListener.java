/*
 * Handles Save on the quantity-change screen. If a warehouse has been chosen, it saves the stock
 * change, marks list views for update in app preferences and closes the screen. Otherwise it shows
 * a long toast asking for a warehouse and leaves the screen open.
 */
package com.ixsalia.stock;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

final class StockChangeQtySaveClickListener
  implements View.OnClickListener
{
  final StockChangeQty stockChangeQty;
  
  StockChangeQtySaveClickListener(StockChangeQty paramStockChangeQty)
  {
    this.stockChangeQty = paramStockChangeQty;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.stockChangeQty, "ixsalia_android_product_change_qty_click_save");
    String str = this.stockChangeQty.warehouseTextView.getText().toString().trim();
    // The warehouse text is trimmed first, so a field holding only spaces counts as empty and
    // blocks the save.
    if ((!str.equals("")) && (str != ""))
    {
      StockChangeQty.saveStockChange(this.stockChangeQty);
      AppPreferences localAppPreferences = new AppPreferences(this.stockChangeQty);
      // The update flag is set before finish(), so it is already stored when the previous screen
      // resumes.
      localAppPreferences.setListViewUpdate(true);
      localAppPreferences.clearCachedPrefs();
      this.stockChangeQty.finish();
      return;
    }
    Toast.makeText(this.stockChangeQty.getApplicationContext(), this.stockChangeQty.getString(R.string.pc__change_price_warehouse_check_message), Toast.LENGTH_LONG).show();
  }
}
