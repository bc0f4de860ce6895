/*
 * Routes every touch on the view to the list's gestureDetector and reports the event as consumed
 * exactly when the detector returns true.
 */
package com.ixsalia.ui.listview;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalListTouchListener implements View.OnTouchListener {
	final HorizontalListView listView;
	
	HorizontalListTouchListener(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return this.listView.gestureDetector.onTouchEvent(event);
	}

}
