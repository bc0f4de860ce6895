/*
 * Touch handler that hides the soft keyboard when a finger lifts while some view has focus; the
 * event counts as consumed only if hideSoftInput returns true.
 */
package com.ixsalia.ui.main201404.activity;

import android.view.MotionEvent;
import android.view.View;

import com.ixsalia.util.CommonUtil2;

final class TouchHideKeyboardListener implements View.OnTouchListener {

    TouchHideKeyboardListener(MainRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return (event.getAction() == MotionEvent.ACTION_UP &&
                activity.getCurrentFocus() != null) ? CommonUtil2.hideSoftInput(activity) : false;
    }

    final MainRootActivity activity;
}
