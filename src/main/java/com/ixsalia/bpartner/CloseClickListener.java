/*
 * Closes the import screen when the attached view is clicked, by finishing the owning activity.
 */
package com.ixsalia.bpartner;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
  final ImportActivity activity;

  CloseClickListener(ImportActivity a) {
    this.activity = a;
  }
  
  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
