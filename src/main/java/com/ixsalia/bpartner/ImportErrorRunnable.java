/*
 * Shows a short toast with the import error text when run; it must run on a Looper thread such as
 * the UI thread.
 */
package com.ixsalia.bpartner;

import android.widget.Toast;

import com.ixsalia.milestone.R;

/**
 * 导入错误Runnable
 */
final class ImportErrorRunnable implements Runnable {
  final ImportActivity activity;
  ImportErrorRunnable(ImportActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    Toast.makeText(activity, activity.getString(R.string.import_errors), Toast.LENGTH_SHORT).show();
  }
}
