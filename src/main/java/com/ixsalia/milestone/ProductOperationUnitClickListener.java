/*
 * Opens the unit list for a result with request code 2.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.ixsalia.unit.UnitList;
import com.ixsalia.util.AppPreferences;

final class ProductOperationUnitClickListener implements View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationUnitClickListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		Intent singleIntent = new Intent();
		AppPreferences livefig = new AppPreferences(activity);
		// Marks the window status for UnitList.unitType as shown in the app preferences and clears
		// their cached values before the unit list starts.
		livefig.markWindowStatusShown(UnitList.unitType);
		livefig.clearCachedPrefs();

		singleIntent.setClass(activity, UnitList.class);
		activity.startActivityForResult(singleIntent, 2);
	}
}
