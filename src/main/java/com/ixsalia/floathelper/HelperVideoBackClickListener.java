/*
 * Back-button handler for HelperVideoView; it reads the view's webView field and may finish the
 * whole activity.
 */
package com.ixsalia.floathelper;

import android.view.View;

final class HelperVideoBackClickListener implements View.OnClickListener {
	final HelperVideoView view;

	HelperVideoBackClickListener(final HelperVideoView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View v) {
		// 网页可后退时先后退，否则关闭页面
		if (this.view.webView.canGoBack())
			this.view.webView.goBack();
		else
			this.view.finish();
	}
}
