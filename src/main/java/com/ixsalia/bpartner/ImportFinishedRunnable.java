/*
 * Refreshes the contact list and shows a long notice toast once the import ends.
 */
package com.ixsalia.bpartner;

import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;

/**
 * 导入完成Runnable
 */
final class ImportFinishedRunnable implements Runnable {
  final ImportActivity activity;
  
  ImportFinishedRunnable(ImportActivity a) {
    this.activity = a;
  }
  
  @Override
  public final void run() {
    activity.adapter.notifyDataSetChanged();
    Toast.makeText(activity.getApplicationContext(), R.string.import_contact_notices, Toast.LENGTH_LONG).show();
    // When isCustomer is set, it marks the list view for update in preferences, clears the cached
    // preferences and finishes the activity; otherwise the screen stays open.
    if (activity.isCustomer != null) {
      AppPreferences p = new AppPreferences(activity);
      p.setListViewUpdate(true);
      p.clearCachedPrefs();
      activity.finish();
    }
  }
}
