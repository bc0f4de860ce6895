/*
 * Click handler that calls finish() on the BusinessTypeSelector given at construction, whatever
 * view was clicked.
 */
package com.ixsalia.milestone;

import android.view.View;

final class BusinessTypeSelectorCloseListener implements View.OnClickListener {

	final BusinessTypeSelector selector;

	BusinessTypeSelectorCloseListener(BusinessTypeSelector selector) {
		this.selector = selector;
	}

	@Override
	public final void onClick(View view) {
		selector.finish();
	}
}
