/*
 * WebChromeClient for HelperVideoView whose progress callback only delegates to the base class, so
 * loading progress gets the default handling.
 */
package com.ixsalia.floathelper;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelperVideoChromeClient extends WebChromeClient {
	final HelperVideoView view;

	HelperVideoChromeClient(final HelperVideoView view) {
		this.view = view;
	}

	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
