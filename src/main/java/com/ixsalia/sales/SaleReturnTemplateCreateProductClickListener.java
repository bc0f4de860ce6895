/*
 * Starts ProductList for a result from the sales return template creation screen.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.ixsalia.product.ProductList;

final class SaleReturnTemplateCreateProductClickListener implements View.OnClickListener {
    final SaleReturn_Template_Create activity;

    SaleReturnTemplateCreateProductClickListener(SaleReturn_Template_Create saleReturn_Template_Create) {
        this.activity = saleReturn_Template_Create;
    }

    @Override
    public final void onClick(View v) {
        Intent listIntent = new Intent();
        listIntent.setClass(this.activity, ProductList.class);
        // The chosen result arrives at the activity's onActivityResult under request code 3, so
        // that handler must test for the same number.
        this.activity.startActivityForResult(listIntent, 3);
    }
}
