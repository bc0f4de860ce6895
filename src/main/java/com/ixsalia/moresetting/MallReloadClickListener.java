/*
 * On a reload-button click, re-fetches the page currently in the WebView rather than returning to
 * MALL_URL.
 */
package com.ixsalia.moresetting;

import android.view.View;

final class MallReloadClickListener implements View.OnClickListener {
	final Mall mall;

	MallReloadClickListener(Mall mall) {
		this.mall = mall;
	}
	@Override
	public final void onClick(View v) {
		mall.reloadPage(false);

	}
}
