package com.ixsalia.floathelper;

/**
 * 引导页面布局之外的点击，关掉引导页面
 */
final class OutClickListener implements CircleLayout.OnOutClickListener {
	final FloatClickListener thiz;

	OutClickListener(final FloatClickListener thiz) {
		this.thiz = thiz;
	}

	@Override
	public final void onOutClick() {
		// A tap outside the circle closes the overlay the same way as the centre does.
		thiz.app.hideHelpView();
	}
}
