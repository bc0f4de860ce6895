/*
 * Hides the help overlay when its main content view is tapped, using the application held by the
 * shared FloatClickListener.
 */
package com.ixsalia.floathelper;

import android.view.View;

/**
 * 引导页面主题布局的点击事件
 */
final class FloatCloseClickListener implements View.OnClickListener {
	final FloatClickListener floatClickListener;

	FloatCloseClickListener(final FloatClickListener floatClickListener) {
		this.floatClickListener = floatClickListener;
	}

	@Override
	public final void onClick(final View v) {
		// 关掉引导页面
		floatClickListener.app.hideHelpView();
	}
}
