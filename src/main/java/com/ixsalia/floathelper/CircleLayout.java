/*
 * Lays its children out evenly on a circle and turns each finger lift into one of three callbacks.
 * onLayout places child i at angle 2πi/count, starting from the top, on a radius of two thirds of
 * half the smaller side. onTouchEvent consumes every event but acts only on ACTION_UP. A lift that
 * lands on a child makes it selectedItem and fires the select and click listeners; any other lift
 * is tested against a central disc and against the area outside the circle.
 */
package com.ixsalia.floathelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 环形菜单:子项排在圆周上,点击子项选中并回调,点击中心或圆外各有回调
 */
public final class CircleLayout extends ViewGroup {

	public interface OnCenterClickListener {
		void onCenterClick();
	}

	public interface OnOutClickListener {
		void onOutClick();
	}

	public interface OnItemClickListener {
		void onItemClick(long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(String name);
	}

	private OnCenterClickListener centerClickListener;
	private OnOutClickListener outClickListener;
	private OnItemClickListener itemClickListener;
	private OnItemSelectedListener itemSelectedListener;
	/**
	 * Set by a tap on a child, or lazily to the first child by getSelectedItem; null while there
	 * are no children.
	 */
	private View selectedItem;

	public CircleLayout(Context context) {
		super(context);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnCenterClickListener(OnCenterClickListener listener) {
		centerClickListener = listener;
	}

	public final void setOnOutClickListener(OnOutClickListener listener) {
		outClickListener = listener;
	}

	public final void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	/**
	 * 当前选中项,没有选中时为第一项
	 */
	public final View getSelectedItem() {
		if (selectedItem == null && getChildCount() > 0) {
			selectedItem = getChildAt(0);
		}
		return selectedItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with no constraint so each reports its natural size, which
		// onLayout then uses to center the child on its point.
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		final int centerX = (r - l) / 2;
		final int centerY = (b - t) / 2;
		// Example: a 300x200 layout gives center (150,100) and radius 100*2/3 = 66.
		final int radius = Math.min(centerX, centerY) * 2 / 3;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Subtracting π/2 puts child 0 at the top; with 4 children, and y growing downward,
			// children 1, 2 and 3 land at the right, bottom and left.
			double angle = 2 * Math.PI * i / count - Math.PI / 2;
			int x = centerX + (int) (radius * Math.cos(angle));
			int y = centerY + (int) (radius * Math.sin(angle));
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for DOWN and MOVE keeps the gesture coming to this view, so the UP event
		// arrives here.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Hit-testing uses each child's laid-out bounds, and the first child that contains the
			// point wins; no center or outside callback runs after a child hit.
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				selectedItem = child;
				if (itemSelectedListener != null && child instanceof CircleImageView) {
					// Only CircleImageView children report a name, but any child still becomes
					// selectedItem and still triggers the click callback with its view id.
					itemSelectedListener.onItemSelected(((CircleImageView) child).getName());
				}
				if (itemClickListener != null) {
					itemClickListener.onItemClick(child.getId());
				}
				return true;
			}
		}
		final int dx = x - getWidth() / 2;
		final int dy = y - getHeight() / 2;
		// This radius is half the smaller side, larger than the layout radius used in onLayout.
		final int radius = Math.min(getWidth(), getHeight()) / 2;
		// radius*radius/9 is the square of radius/3. Example: for 300x200 the radius is 100, so a
		// lift within about 33 px of the center is a center click and one beyond 100 px is an
		// outside click; a lift between the two that misses every child triggers nothing.
		if (dx * dx + dy * dy <= radius * radius / 9) {
			if (centerClickListener != null) {
				centerClickListener.onCenterClick();
			}
		} else if (dx * dx + dy * dy > radius * radius) {
			if (outClickListener != null) {
				outClickListener.onOutClick();
			}
		}
		return true;
	}
}
