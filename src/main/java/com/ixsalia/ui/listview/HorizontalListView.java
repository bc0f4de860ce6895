/*
 * A horizontally scrolling adapter view that holds only the children overlapping its width. The
 * gesture callbacks move nextX and request layout. onLayout clamps nextX to 0..maxX, drops
 * children that left the screen, fills gaps from the adapter, positions the remaining children,
 * then sets currentX to nextX. Removed children are queued and passed back to the adapter as
 * convertViews. handleDataChanged only sets a flag, and the next layout rebuilds every child at
 * the same scroll position.
 */
package com.ixsalia.ui.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	protected ListAdapter adapter;
	/**
	 * Children cover adapter positions leftViewIndex+1 through rightViewIndex-1. A leftViewIndex
	 * of -1 means position 0 is on screen.
	 */
	private int leftViewIndex = -1;
	private int rightViewIndex = 0;
	protected int currentX;
	protected int nextX;
	/**
	 * Unbounded until the last item is laid out. fillList then sets it to the scroll position
	 * where the last item's right edge meets the view's right edge.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child relative to the view, which is zero or negative.
	 */
	private int displayOffset = 0;
	protected Scroller scroller;
	GestureDetector gestureDetector;
	private final LinkedList<View> removedViews = new LinkedList<View>();
	private boolean dataChanged = false;
	private OnItemClickListener itemClickListener;

	private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so the content follows the
				// finger. Clamping happens in onLayout.
				nextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The negated velocity makes a leftward swipe increase x, bounded to 0..maxX.
				// onLayout reads the scroller on every pass.
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						if (itemClickListener != null) {
							// For example, with leftViewIndex 4, the third child (i=2) is adapter
							// position 7.
							int position = leftViewIndex + 1 + i;
							itemClickListener.onItemClick(HorizontalListView.this, child, position,
									adapter.getItemId(position));
						}
						break;
					}
				}
				return true;
			}
		});
		setOnTouchListener(new HorizontalListTouchListener(this));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	static void handleDataChanged(HorizontalListView view) {
		view.dataChanged = true;
	}

	static void refreshAdapterState(HorizontalListView view) {
		view.removedViews.clear();
	}

	final void resetLayoutState() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
	}

	final synchronized void reset() {
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		// A fresh Scroller drops any fling in progress.
		scroller = new Scroller(getContext());
		removeAllViewsInLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		resetLayoutState();
		reset();
		requestLayout();
	}

	private void addAndMeasureChild(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// Items are measured at most the list's own width and height.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// reset zeroes currentX, so restoring nextX to the old currentX makes this pass lay
			// out from position 0, shifted left by the old scroll distance.
			int oldCurrentX = currentX;
			reset();
			resetLayoutState();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Reaching either end also stops a running fling there.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// For example, currentX 100 and nextX 130 give dx -30, which moves every child 30 px left.
		int dx = currentX - nextX;
		// Removal runs first so freed views are queued before fillList asks for convertViews, and
		// positioning runs last on the final set of children.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		if (!scroller.isFinished()) {
			post(new HorizontalListLayoutRunnable(this));
		}
	}

	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			edge += child.getMeasuredWidth();
			// Set when the last item is added, as currentX + edge - width. For example, 900 px of
			// content in a 400 px view gives 500. Content narrower than the view would go
			// negative, so it is clamped to 0.
			if (rightViewIndex == adapter.getCount() - 1) {
				maxX = currentX + edge - getWidth();
			}
			if (maxX < 0) {
				maxX = 0;
			}
			rightViewIndex++;
		}
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		// Prepends earlier items while the left edge would stay inside the view. Each new width is
		// subtracted from displayOffset so it again marks the first child.
		while (edge + dx > 0 && leftViewIndex >= 0) {
			child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			edge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		// A child whose right edge would land at or left of 0 has scrolled out. Its width moves
		// displayOffset to the next child.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				// Consecutive children are separated by each child's right padding.
				left += childWidth + child.getPaddingRight();
			}
		}
	}
}
