/*
 * Stock button of the price change screen: it writes the static productChangePrice.productId into
 * the "settings" preferences as nProductID, then opens StockList.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.stock.StockList;

final class ProductChangePriceStockClick implements View.OnClickListener {
    final productChangePrice activity;

    ProductChangePriceStockClick(productChangePrice productChangePriceActivity) {
        this.activity = productChangePriceActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, StockList.class);
        SharedPreferences settings = this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // commit writes synchronously before startActivity, so the id is already stored in the
        // shared preferences when StockList starts.
        settings.edit().putLong("nProductID", productChangePrice.productId).commit();
        this.activity.startActivity(intent);
    }
}
