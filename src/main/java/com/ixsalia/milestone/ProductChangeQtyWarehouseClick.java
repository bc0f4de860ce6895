/*
 * Warehouse button of the quantity change screen. It records "1" under sProductChangeType in the
 * "settings" preferences, then opens the Warehouse screen for a result with request code 0. The
 * price screen writes "2" to the same key, so the value stored is always the one written by the
 * last screen to open Warehouse.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.warehouse.Warehouse;

final class ProductChangeQtyWarehouseClick implements View.OnClickListener {
    final productChangeQty activity;

    ProductChangeQtyWarehouseClick(productChangeQty productChangeQtyActivity) {
        this.activity = productChangeQtyActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, Warehouse.class);
        //记录操作为数量变更（1为数量变更）
        SharedPreferences settings = this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings.edit()
                .putString("sProductChangeType", "1")
                .commit();

        this.activity.startActivityForResult(intent, 0);
    }
}
