/*
 * Warehouse button of the price change screen. It records "2" under sProductChangeType in the
 * "settings" preferences, then opens the Warehouse screen for a result with request code 0. The
 * quantity screen writes "1" under the same key, so the stored value differs by which screen
 * opened Warehouse.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.warehouse.Warehouse;

final class ProductChangePriceWarehouseClick implements View.OnClickListener {
    final productChangePrice activity;

    ProductChangePriceWarehouseClick(productChangePrice productChangePriceActivity) {
        this.activity = productChangePriceActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, Warehouse.class);
        //记录操作为价格变更
        SharedPreferences settings = this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings.edit()
                .putString("sProductChangeType", "2")
                .commit();

        this.activity.startActivityForResult(intent, 0);
    }
}
