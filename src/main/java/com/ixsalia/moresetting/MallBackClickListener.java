/*
 * Sends left title-button clicks to Mall.onBackPressed, so the button steps back through web pages
 * before closing the screen.
 */
package com.ixsalia.moresetting;

import android.view.View;

final class MallBackClickListener implements View.OnClickListener {
	final Mall mall;

	MallBackClickListener(Mall mall) {
		this.mall = mall;
	}
	@Override
	public final void onClick(View v) {
		mall.onBackPressed();
	}
}
