/*
 * Hides the help overlay through the application when the circle layout reports a tap outside its
 * items.
 */
package com.ixsalia.floathelper;

/**
 * 引导页面布局之外的点击，关掉引导页面
 */
final class OutClickListener implements CircleLayout.OnOutClickListener {
	final FloatClickListener floatClickListener;

	OutClickListener(final FloatClickListener floatClickListener) {
		this.floatClickListener = floatClickListener;
	}

	@Override
	public final void onOutClick() {
		floatClickListener.app.hideHelpView();
	}
}
