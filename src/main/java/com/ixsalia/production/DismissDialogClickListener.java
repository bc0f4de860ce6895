package com.ixsalia.production;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
  final Assemble_create owner;
  private final Dialog dialog;

  DismissDialogClickListener(Assemble_create owner, Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  /**
   * Nothing is stored; the finished-product row added for the template is taken off the list again.
   */
  public final void onClick(View paramView) {
    this.dialog.dismiss();
    this.owner.itemList.remove(this.owner.itemList.size() - 1);
  }
}
