/*
 * Label that toggles its parent CheckableRow on each completed tap and refreshes the row's image.
 */
package com.unionpay.uppay.control;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

final class CheckableTextView extends TextView {
	
	final CheckableRow row;
	
	CheckableTextView(CheckableRow crow, Context context) {
		super(context);
		row = crow;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN is consumed so that the view receives the matching ACTION_UP, which does the
		// toggle; other actions fall through to TextView.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				row.checked = !row.checked;
				row.updateImage();
				return true;
			}
		} else {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
