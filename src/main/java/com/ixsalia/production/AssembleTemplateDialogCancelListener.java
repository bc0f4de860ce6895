/*
 * Dialog button handler for Assemble_Template whose click does nothing; the stored owner is never
 * read here.
 */
package com.ixsalia.production;

import android.content.DialogInterface;

final class AssembleTemplateDialogCancelListener implements DialogInterface.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateDialogCancelListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
  }
}
