/*
 * Saves a ProductChangePrice edit after logging an analytics event. With no warehouse entered it
 * only shows a toast. Otherwise it saves a quantity or price change, finishes the activity and
 * flags products as updated in AppPreferences.
 */
package com.ixsalia.product;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

final class ProductChangePriceSaveListener implements View.OnClickListener {

	final ProductChangePrice act;

	ProductChangePriceSaveListener(ProductChangePrice act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(this.act, "ixsalia_android_product_change_price_click_save");

		String warehouseName = this.act.warehouseText.getText().toString().trim();
		if (warehouseName.equals("") || warehouseName == "") {
			Toast.makeText(this.act.getApplicationContext(), this.act.getString(R.string.pc__change_price_warehouse_check_message), Toast.LENGTH_LONG).show();
		} else {
			// An oldQty below 0.001, for example 0 or any negative value, takes the quantity path.
			// A value such as 5 takes the price path.
			if (this.act.oldQty - 0.0 < 0.001)
				ProductChangePrice.saveQtyChange(this.act);
			else
				ProductChangePrice.savePriceChange(this.act);

			// finish() only asks the activity to close, so the preference writes below still run
			// during this call.
			this.act.finish();

			AppPreferences pred = new AppPreferences(this.act);
			pred.setProductUpdated(true);
			pred.clearCachedPrefs();
		}
	}
}
