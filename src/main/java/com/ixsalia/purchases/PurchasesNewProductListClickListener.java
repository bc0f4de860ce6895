/*
 * Opens the product picker from Purchases_new with request code 3, but only when
 * Purchases_new.checkValid allows it. Otherwise a long toast shows the initialWarehouseStockMsg
 * text and nothing opens.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.milestone.productList;

/**
 * 产品点击
 */
final class PurchasesNewProductListClickListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchasesNewProductListClickListener(Purchases_new purchasesNew) {
        this.purchasesNew = purchasesNew;
    }

    public final void onClick(View view) {
        // 需录入期初库存时只提示，不打开产品列表
        if (!Purchases_new.checkValid(purchasesNew)) {
            Toast.makeText(purchasesNew.getApplicationContext(), purchasesNew.getString(R.string.initialWarehouseStockMsg), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(purchasesNew, productList.class);
            // Request code 3 marks the result as coming from the product list, apart from codes 1
            // and 2 used for partner and warehouse.
            purchasesNew.startActivityForResult(intent, 3);
        }
    }
}
