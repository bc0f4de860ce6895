/*
 * Saves a new product from ProductCreate on click, then marks the list view for update in
 * preferences, skipping all of this for a double click.
 */
package com.ixsalia.product;

import android.view.View;

import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

final class CreateClickListener implements View.OnClickListener {
	final ProductCreate owner;

	CreateClickListener(ProductCreate productCreate) {
		owner = productCreate;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(owner, "ixsalia_android_product_list_click_create");
        // The analytics event above is logged even for a double click; only the save and the
        // preference update are skipped.
        if (!CommonUtil.isDoubleClick()) {
			ProductCreate.saveProduct(owner);
			AppPreferences prefs2 = new AppPreferences(owner);
			prefs2.setListViewUpdate(true);
			prefs2.clearCachedPrefs();
        }
	}
}
