/*
 * Opens AllTypeList for a result with request code 1, the category pick code that the create
 * screen's onActivityResult receives.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.ixsalia.producttype.AllTypeList;

final class ProductCreateTypeListener implements View.OnClickListener {

    final Product_Create activity;

    ProductCreateTypeListener(Product_Create activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, AllTypeList.class);

        activity.startActivityForResult(intent, 1);
    }
}
