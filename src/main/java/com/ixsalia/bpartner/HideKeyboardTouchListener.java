/*
 * Hides the soft keyboard on any touch of the attached view. Returning false leaves the event
 * unconsumed, so the view still handles it.
 */
package com.ixsalia.bpartner;

import android.view.MotionEvent;
import android.view.View;

import com.ixsalia.util.CommonUtil2;

final class HideKeyboardTouchListener implements View.OnTouchListener {
  final ImportActivity activity;

  HideKeyboardTouchListener(ImportActivity a) {
    this.activity = a;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    CommonUtil2.hideSoftInput(activity);
    return false;
  }
}
