/*
 * Positive button of the delete prompt: deletes the template named by Dismantle_Template_Edit's
 * templateNo and then closes that screen.
 */
package com.ixsalia.production;

import android.content.DialogInterface;

import com.ixsalia.milestone.DatabaseHelper;

final class DismantleTemplateDeleteConfirmListener implements DialogInterface.OnClickListener {
  final DismantleTemplateDeleteListener dialogListener;

  DismantleTemplateDeleteConfirmListener(DismantleTemplateDeleteListener listener) {
    this.dialogListener = listener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // The activity is reached through the listener that built the dialog, and this handler opens
    // its own DatabaseHelper, which is closed before finish.
    DatabaseHelper localDatabaseHelper = new DatabaseHelper(this.dialogListener.owner);
    String str = this.dialogListener.owner.templateNo;
    localDatabaseHelper.deleteTemplate(str);
    localDatabaseHelper.close();
    this.dialogListener.owner.finish();
  }
}
