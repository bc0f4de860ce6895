/*
 * Tracks whether an animation is running by setting the activity's pendingFlag to true when it
 * starts and back to false when it ends; several click listeners ignore taps while the flag is
 * true.
 */
package com.ixsalia.milestone;

import android.view.animation.Animation;

final class AnimationFlagListener implements Animation.AnimationListener {
	final ixsalia activity;

	AnimationFlagListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.activity.pendingFlag = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.activity.pendingFlag = true;
	}
}
