/*
 * Opens AllTypeList for a result with request code 1. This keeps the category pick apart from the
 * scan (0) and unit (2) results the same activity requests.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.ixsalia.producttype.AllTypeList;

final class ProductChangeTypeListener implements View.OnClickListener {

    final Product_Change activity;

    ProductChangeTypeListener(Product_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, AllTypeList.class);

        activity.startActivityForResult(intent, 1);
    }
}
