/*
 * Hides the Mall waiting view once the page reports progress of 100. Lower values leave it
 * showing, so a load that never reaches 100 keeps the indicator up.
 */
package com.ixsalia.moresetting;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MallWebChromeClient extends WebChromeClient {
	final Mall mall;
	MallWebChromeClient(Mall mall) {
		super();
		this.mall = mall;
	}
	@Override
	public final void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		if (progress >= 100) {
			mall.waitingView.setVisibility(View.GONE);
		}
	}
}
