/*
 * Listens to the slide-down animation: while it runs pendingFlag stays true, and at the end it
 * clears the expanded row, fixes the layout's final bounds from expandedOffset and then resets
 * that offset.
 */
package com.ixsalia.milestone;

import android.view.animation.Animation;
import android.widget.LinearLayout;

final class SlideDownAnimationListener implements Animation.AnimationListener {
	final ixsalia activity;
	private final LinearLayout layout;

	SlideDownAnimationListener(ixsalia activity,
			LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Zero marks that no row is expanded.
		this.activity.expandedRowId = 0;
		this.activity.pendingFlag = false;
		// Clearing the animation drops its transform, so the view is shown where layout() below
		// places it.
		layout.clearAnimation();
		int left = layout.getLeft();
		int top = layout.getTop();
		int right = layout.getRight();
		// The bottom edge grows by expandedOffset; example: bottom 300 and offset 120.0 give 420,
		// and a fractional result is truncated by the int cast.
		int bottom = (int) (layout.getBottom() + 1.0F * this.activity.expandedOffset);
		layout.layout(left, top, right, bottom );
		// The background height is reset after the new bounds are set.
		ixsalia.resetBackgroundHeight(this.activity);
		// The offset is cleared only after the bottom edge and background have been computed, as
		// both steps use the old value.
		this.activity.expandedOffset = 0.0F;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.activity.pendingFlag = true;
	}
}
