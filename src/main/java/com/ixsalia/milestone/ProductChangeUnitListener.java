/*
 * Opens UnitList for a result with request code 2. First it writes UnitList.unitType as the window
 * id through AppPreferences, then clears the cached preferences. The create screen's unit listener
 * starts UnitList without this step.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.ixsalia.unit.UnitList;
import com.ixsalia.util.AppPreferences;

final class ProductChangeUnitListener implements View.OnClickListener {

    final Product_Change activity;

    ProductChangeUnitListener(Product_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        AppPreferences preferences = new AppPreferences(activity);
        preferences.setWindowId(UnitList.unitType);
        preferences.clearCachedPrefs();
        intent.setClass(activity, UnitList.class);
        activity.startActivityForResult(intent, 2);
    }
}
