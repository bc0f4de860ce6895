/*
 * Opens a product list limited to the current warehouse. The screen depends on window access:
 * Stock with access to window 1213, StockListWithNoPrice without it.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.stock.Stock;
import com.ixsalia.stock.StockListWithNoPrice;

/**
 * 选择商品(带货号 ) 的点击监听
 *
 */
final class ProductPickClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    ProductPickClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {
        MobclickAgent.onEvent(salesCreate, "ixsalia_android_sales_click_product");
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("nWarehouseID", salesCreate.warehouseId);
        i.putExtras(bundle);

        WindowAccessDao windowAccessDao = new WindowAccessDao(salesCreate);
        if (windowAccessDao.hasWindowAccess("1213")) {
            i.setClass(salesCreate, Stock.class);
        } else {
            i.setClass(salesCreate, StockListWithNoPrice.class);
        }
        // The access DAO is closed before the screen starts; the picked product returns to
        // SalesCreate under request code 3.
        windowAccessDao.close();
        salesCreate.startActivityForResult(i, 3);
    }
}
