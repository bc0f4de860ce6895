/*
 * Dialog button handler that ends the given activity.
 */
package com.ixsalia.production;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
  final Activity owner;

  ExitConfirmListener(Activity owner) {
    this.owner = owner;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.owner.finish();
  }
}
