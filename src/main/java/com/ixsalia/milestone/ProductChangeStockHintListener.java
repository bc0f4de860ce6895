/*
 * When clicked, shows the stock-price hint string as a long Toast, built on the application
 * context.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.Toast;

final class ProductChangeStockHintListener implements View.OnClickListener {

    final Product_Change activity;

    ProductChangeStockHintListener(Product_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.pc_stockPriceHint), Toast.LENGTH_LONG);
        toast.show();
    }
}
