/*
 * Opens the warehouse picker from Purchases_new with request code 2 when checkValid passes;
 * otherwise a long toast shows and nothing opens.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.warehouse.Warehouse;

/**
 * 仓库点击
 */
final class PurchasesNewWarehouseClickListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchasesNewWarehouseClickListener(Purchases_new purchasesNew) {
        this.purchasesNew = purchasesNew;
    }

    public final void onClick(View view) {
        // 需录入期初库存时只提示，不打开仓库列表
        if (!Purchases_new.checkValid(purchasesNew)) {
            Toast.makeText(purchasesNew.getApplicationContext(), purchasesNew.getString(R.string.initialWarehouseStockMsg), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(purchasesNew, Warehouse.class);
            // Code 2 lets onActivityResult tell a warehouse choice apart from partner (1) and
            // product (3) results.
            purchasesNew.startActivityForResult(intent, 2);
        }
    }
}
