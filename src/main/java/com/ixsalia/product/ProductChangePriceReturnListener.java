/*
 * Handles the ProductChangePrice back button: it records a Umeng analytics event, then finishes
 * the activity without saving anything.
 */
package com.ixsalia.product;

import android.view.View;

final class ProductChangePriceReturnListener implements View.OnClickListener {

	final ProductChangePrice act;

	ProductChangePriceReturnListener(ProductChangePrice act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(this.act, "ixsalia_android_product_change_price_click_return");
		this.act.finish();
	}
}
