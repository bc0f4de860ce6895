/*
 * Adapts UiListeners.FinishClickListener to ProductCreate and keeps a reference to it;
 * shouldFinish returns false on every call.
 */
package com.ixsalia.product;

import android.app.Activity;

import com.ixsalia.util.UiListeners;

final class ProductCreateActivityHelper extends UiListeners.FinishClickListener {
	final ProductCreate owner;

	ProductCreateActivityHelper(ProductCreate productCreate, Activity activity) {
		super(activity);
		owner = productCreate;
	}

	@Override
	public final boolean shouldFinish() {
		return false;
	}
}
