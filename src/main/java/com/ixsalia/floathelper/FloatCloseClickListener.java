package com.ixsalia.floathelper;

import android.view.View;

/**
 * 引导页面主题布局的点击事件
 */
final class FloatCloseClickListener implements View.OnClickListener {
	final FloatClickListener thiz;

	FloatCloseClickListener(final FloatClickListener thiz) {
		this.thiz = thiz;
	}

	/**
	 * Any tap on the content group closes the overlay, not only a tap on the centre.
	 */
	@Override
	public final void onClick(final View v) {
		// 关掉引导页面
		thiz.app.hideHelpView();
	}
}
