/*
 * Asks for confirmation before a Dismantle_Template_Edit template is deleted, using an AlertDialog
 * whose yes button deletes and whose no button does nothing.
 */
package com.ixsalia.production;

import android.app.AlertDialog;
import android.view.View;

import com.ixsalia.milestone.R;

final class DismantleTemplateDeleteListener implements View.OnClickListener {
  final Dismantle_Template_Edit owner;

  DismantleTemplateDeleteListener(Dismantle_Template_Edit owner) {
    this.owner = owner;
  }

  public final void onClick(View paramView) {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner);
    AlertDialog.Builder localBuilder1 = localBuilder.setTitle(this.owner.getString(R.string.ol_deleteItem));
    AlertDialog.Builder localBuilder2 = localBuilder1.setMessage(this.owner.getString(R.string.ol_deleteItemDetails));
    String str = this.owner.getString(R.string.ol_yes);
    // Both button listeners receive this object, not the activity, and read owner from it; the
    // delete itself happens only in DismantleTemplateDeleteConfirmListener.
    AlertDialog.Builder localBuilder3 = localBuilder2.setPositiveButton(str, new DismantleTemplateDeleteConfirmListener(this));
    String str2 = this.owner.getString(R.string.ol_no);
    AlertDialog localAlertDialog = localBuilder3.setNegativeButton(str2, new DismantleTemplateDeleteCancelListener(this)).create();
    localAlertDialog.show();
  }
}
