/*
 * Listens to the slide-up animation: while it runs pendingFlag stays true, and at the end it moves
 * the layout up by expandedOffset so its real bounds match where the animation left it.
 */
package com.ixsalia.milestone;

import android.view.animation.Animation;
import android.widget.LinearLayout;

final class SlideUpAnimationListener implements Animation.AnimationListener {
	final ixsalia activity;
	private final LinearLayout layout;

	SlideUpAnimationListener(ixsalia activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.activity.pendingFlag = false;
		// The animation transform is cleared first so the view is not shifted twice once layout()
		// moves it.
		layout.clearAnimation();
		int left = layout.getLeft();
		// Top and bottom both move up by the offset, keeping the height; example: top 200, bottom
		// 300 and offset 120.0 give 80 and 180. The offset itself is not reset here.
		int top = (int) (layout.getTop() + -1.0F * this.activity.expandedOffset);
		int right = layout.getRight();
		int bottom = (int) (layout.getBottom() + -1.0F * this.activity.expandedOffset);
		layout.layout(left, top, right, bottom);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.activity.pendingFlag = true;
	}
}
