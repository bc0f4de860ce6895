/*
 * Closes the floating help overlay when the back key reaches the overlay's content view. Any other
 * key is ignored but still reported as handled, since true is always returned.
 */
package com.ixsalia.floathelper;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
	final FloatClickListener floatClickListener;

	BackKeyListener(final FloatClickListener floatClickListener) {
		this.floatClickListener = floatClickListener;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 按返回键时关掉引导页面
			floatClickListener.app.hideHelpView();
			break;
		default:
			break;
		}
		return true;
	}
}
