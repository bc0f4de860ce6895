/*
 * Dialog button handler that finishes Assemble_Template when pressed, closing the screen without
 * saving anything here.
 */
package com.ixsalia.production;

import android.content.DialogInterface;

final class AssembleTemplateExitConfirmListener implements DialogInterface.OnClickListener {
  final Assemble_Template owner;

  AssembleTemplateExitConfirmListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.owner.finish();
  }
}
