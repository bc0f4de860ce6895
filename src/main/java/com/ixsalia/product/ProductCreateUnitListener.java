/*
 * Opens UnitList for a result with request code 2. It passes the activity's current unitId under
 * the selected_id extra, the same key the type picker uses.
 */
package com.ixsalia.product;

import android.content.Intent;
import android.view.View;

import com.ixsalia.unit.UnitList;

final class ProductCreateUnitListener implements View.OnClickListener {

	final ProductCreate act;

	ProductCreateUnitListener(ProductCreate act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		Intent intentProductUnitList = new Intent();
		intentProductUnitList.setClass(this.act, UnitList.class);

		intentProductUnitList.putExtra("selected_id", this.act.unitId);

		this.act.startActivityForResult(intentProductUnitList, 2);
	}
}
