/*
 * Forwards a click on another view to its check box, so tapping that view toggles the box as if
 * tapped directly.
 */
package com.ixsalia.bpartner;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
  final ImportActivity activity;
  private final CheckBox checkBox;
  CheckBoxClickListener(ImportActivity a, CheckBox b) {
    this.activity = a;
    this.checkBox = b;
  }
  @Override
  public final void onClick(View v) {
    this.checkBox.performClick();
  }
}
