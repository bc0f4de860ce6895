/*
 * On each click, logs an analytics event and saves the edited product through
 * ProductChange.saveProduct, with no double-click check.
 */
package com.ixsalia.product;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SaveClickListener implements View.OnClickListener {
	final ProductChange owner;

	SaveClickListener(ProductChange productChange) {
		owner = productChange;
	}

	@Override
	public final void onClick(View v) {
        MobclickAgent.onEvent(owner, "ixsalia_android_product_create_click_save");
        ProductChange.saveProduct(owner);
	}
}
