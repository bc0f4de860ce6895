/*
 * Return button of the product type list: it logs an analytics click event, then finishes the list
 * activity.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductTypeListReturnListener implements View.OnClickListener {
	final productTypeList list;

	ProductTypeListReturnListener(productTypeList list_) {
		super();
		list = list_;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(list, "ixsalia_android_product_type_list_click_return");
		list.finish();
	}
}
