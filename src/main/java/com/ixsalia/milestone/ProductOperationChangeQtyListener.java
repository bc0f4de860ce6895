/*
 * Opens the quantity change screen for the product being edited, passing the static productRowId
 * and unitId plus the instance productName under "nProductID", "nProductUnit" and "sProductName".
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductOperationChangeQtyListener implements View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationChangeQtyListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity, "ixsalia_android_product_change_click_qty");
		Intent intent = new Intent();
		intent.setClass(activity, productChangeQty.class);
		Bundle bundle = new Bundle();
		bundle.putLong("nProductID", productOperationActivity.productRowId);
		bundle.putString("sProductName", activity.productName);
		bundle.putLong("nProductUnit", productOperationActivity.unitId);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// The editor finishes right after starting the quantity screen, so it is not left on the
		// back stack.
		activity.finish();
	}
}
