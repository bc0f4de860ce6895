package com.ixsalia.modules.multiselection;

import android.os.Handler;

/**
 * The product list's handler (listHandler of the screen): runs what is posted to it on the main
 * thread.
 */
final class ListHandler extends Handler {
	final MultiselectionForProductActivity activity;

	ListHandler(MultiselectionForProductActivity activity) {
		this.activity = activity;
	}
}
