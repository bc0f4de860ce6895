/*
 * Closes a given dialog, then finishes Assemble_Template and leaves that screen.
 */
package com.ixsalia.production;

import android.app.Dialog;
import android.view.View;

final class AssembleTemplateDismissExitListener implements View.OnClickListener {
  final Assemble_Template owner;

  private final Dialog dialog;

  AssembleTemplateDismissExitListener(Assemble_Template owner, Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public final void onClick(View paramView) {
    // The dialog is dismissed before finish so it is not left attached to a closing activity.
    this.dialog.dismiss();
    this.owner.finish();
  }
}
