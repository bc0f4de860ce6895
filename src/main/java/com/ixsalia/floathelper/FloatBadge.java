/*
 * A TextView badge laid over a target view by wrapping the target in a FrameLayout. The
 * constructor wraps the target at once and keeps the badge hidden until show() applies the gravity
 * chosen with setBadgePosition. A wrapper frame is marked by the tag FloatBadge.class. A second
 * badge on the same target reuses that frame and removes the older badges instead of nesting
 * another frame.
 */
package com.ixsalia.floathelper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 显示在目标 view 上的角标
 */
public final class FloatBadge extends TextView {
	private final View target;
	/**
	 * Defaults to 2, top right, and show() also puts any value other than 1, 3, 4 or 5 at top
	 * right.
	 */
	private int badgePosition = 2;
	private FrameLayout container;

	public FloatBadge(Context context, View target) {
		super(context);
		this.target = target;
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		wrapTarget();
	}

	/**
	 * 用一个 FrameLayout 把目标 view 和角标包起来
	 */
	private void wrapTarget() {
		// The tag is compared by identity with the Class object stored at 510, which marks frames
		// created by this class.
		if (target.getParent() instanceof FrameLayout && ((View) target.getParent()).getTag() == FloatBadge.class) {
			container = (FrameLayout) target.getParent();
			// Removes earlier badges, so only this new badge stays in the frame.
			removeBadge(target);
		} else {
			container = new FrameLayout(getContext());
			container.setTag(FloatBadge.class);
			ViewGroup parent = (ViewGroup) target.getParent();
			if (parent != null) {
				// The wrapper takes the target's index and layout params, so the parent places it
				// where it had placed the target.
				int index = parent.indexOfChild(target);
				ViewGroup.LayoutParams params = target.getLayoutParams();
				parent.removeView(target);
				parent.addView(container, index, params);
			}
			// When the target had no parent, the frame is built but not attached;
			// getFrameLayoutWithTargetViewAndBadge returns it so the caller can add it.
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Added after the target, so the badge draws on top of it.
		container.addView(this);
	}

	/**
	 * 1 左上,2 右上,3 左下,4 右下,5 居中
	 */
	public final void setBadgePosition(int position) {
		badgePosition = position;
	}

	public final void show() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case 1:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 3:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 4:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 5:
			params.gravity = Gravity.CENTER;
			break;
		default:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		// Layout params are applied only here, so a new position takes effect on the next show().
		setLayoutParams(params);
		setVisibility(View.VISIBLE);
	}

	public final View getFrameLayoutWithTargetViewAndBadge() {
		return container;
	}

	/**
	 * 去掉目标 view 上的角标
	 */
	public static void removeBadge(View target) {
		if (target.getParent() instanceof FrameLayout && ((View) target.getParent()).getTag() == FloatBadge.class) {
			FrameLayout frame = (FrameLayout) target.getParent();
			// Counts down so removing a child does not shift the indexes still to be visited.
			for (int i = frame.getChildCount() - 1; i >= 0; i--) {
				if (frame.getChildAt(i) instanceof FloatBadge) {
					frame.removeViewAt(i);
				}
			}
		}
	}
}
