/*
 * Hides the help overlay through the application when the circle layout reports a tap on its
 * center.
 */
package com.ixsalia.floathelper;

/**
 * 引导页面布局中心点击事件
 */
final class CenterClickListener implements CircleLayout.OnCenterClickListener {
	final FloatClickListener floatClickListener;

	CenterClickListener(final FloatClickListener floatClickListener) {
		this.floatClickListener = floatClickListener;
	}

	@Override
	public final void onCenterClick() {
		// 关掉引导页面
		floatClickListener.app.hideHelpView();
	}
}
