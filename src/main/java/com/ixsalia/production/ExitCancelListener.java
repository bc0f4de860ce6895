/*
 * Dialog button handler that does nothing, so the activity stays open.
 */
package com.ixsalia.production;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
  final Activity owner;

  ExitCancelListener(Activity owner) {
    this.owner = owner;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
  }
}
