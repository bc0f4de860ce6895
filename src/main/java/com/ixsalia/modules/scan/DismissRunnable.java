/*
 * Runnable that dismisses the given scan dialog when run, so dismissal can be posted or scheduled.
 */
package com.ixsalia.modules.scan;

public final class DismissRunnable implements Runnable {
  final ScanDialog dialog;

  public DismissRunnable(ScanDialog paramScanDialog) {
    this.dialog = paramScanDialog;
  }

  @Override
  public final void run() {
    this.dialog.dismiss();
  }
}
