/*
 * Opens UnitList for a result with request code 2. Unlike the change screen, it sets no window id
 * in the preferences first.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.ixsalia.unit.UnitList;

final class ProductCreateUnitListener implements View.OnClickListener {

    final Product_Create activity;

    ProductCreateUnitListener(Product_Create activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, UnitList.class);

        activity.startActivityForResult(intent, 2);
    }
}
