/*
 * Listens to the row-collapse animation: while it runs pendingFlag stays true, and at the end it
 * hides the row, restores a changed bottom margin and marks no row as expanded.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class CollapseAnimationListener implements Animation.AnimationListener {
	final ixsalia activity;
	private final LinearLayout layout;
	/**
	 * Holds the target view, its layout params, the bottom margin to restore and whether the
	 * margin was changed.
	 */
	private final ixsalia.CollapseAnimation margins;

	CollapseAnimationListener(ixsalia activity, LinearLayout layout, ixsalia.CollapseAnimation margins) {
		this.activity = activity;
		this.layout = layout;
		this.margins = margins;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE also removes the row's space from the layout, unlike INVISIBLE.
		this.layout.setVisibility(View.GONE);
		// The margin is put back only when transformed is set; the other three margins are passed
		// through unchanged.
		if (this.margins.transformed) {
			this.margins.targetParams.setMargins(
					this.margins.targetParams.leftMargin,
					this.margins.targetParams.topMargin,
					this.margins.targetParams.rightMargin,
					this.margins.originalBottomMargin);
			// Changing the params alone does not re-measure, so the parent is asked for a new
			// layout pass.
			ViewParent parent = this.margins.target.getParent();
			parent.requestLayout();
		}
		// Zero stands for "no row expanded"; pendingFlag is cleared last so taps are accepted
		// again only after the row state is reset.
		this.activity.expandedRowId = 0;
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
