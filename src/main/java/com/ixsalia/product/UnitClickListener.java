/*
 * Opens the unit list for ProductChange with the current unit id as selected_id under request code
 * 2, after marking the unit window status as shown in preferences.
 */
package com.ixsalia.product;

import android.content.Intent;
import android.view.View;

import com.ixsalia.unit.UnitList;
import com.ixsalia.util.AppPreferences;

final class UnitClickListener implements View.OnClickListener {
	final ProductChange owner;

	UnitClickListener(ProductChange productChange) {
		this.owner = productChange;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		AppPreferences prefs = new AppPreferences(this.owner);
		// The preference is written before the unit list starts.
		prefs.markWindowStatusShown(UnitList.unitType);
		prefs.clearCachedPrefs();
		intent.setClass(this.owner, UnitList.class);
		intent.putExtra("selected_id", this.owner.unitId);
		this.owner.startActivityForResult(intent, 2);
	}
}
