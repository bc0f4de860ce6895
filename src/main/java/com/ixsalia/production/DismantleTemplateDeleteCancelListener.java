/*
 * Negative button of the delete prompt built by DismantleTemplateDeleteListener; clicking it does
 * nothing, so the template stays.
 */
package com.ixsalia.production;

import android.content.DialogInterface;

final class DismantleTemplateDeleteCancelListener implements DialogInterface.OnClickListener {
  final DismantleTemplateDeleteListener dialogListener;

  DismantleTemplateDeleteCancelListener(DismantleTemplateDeleteListener listener) {
    this.dialogListener = listener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
  }
}
