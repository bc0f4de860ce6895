/*
 * Adapts UiListeners.FinishClickListener to ProductChange and keeps a reference to it;
 * shouldFinish returns false on every call.
 */
package com.ixsalia.product;

import android.app.Activity;

import com.ixsalia.util.UiListeners;

final class ProductChangeActivityHelper extends UiListeners.FinishClickListener {
	final ProductChange owner;

	ProductChangeActivityHelper(ProductChange productChange, Activity activity) {
		super(activity);
		owner = productChange;
	}

	@Override
	public final boolean shouldFinish() {
		return false;
	}
}
