/*
 * Turns the dialog's two check boxes into the activity's vendor and customer flags, then starts
 * importing the chosen contacts.
 */
package com.ixsalia.bpartner;

import android.content.DialogInterface;

import java.util.List;

final class ImportConfirmListener implements DialogInterface.OnClickListener {
  final ImportActivity activity;
  private final boolean[] checkedFlags;
  private final List contacts;
  
  ImportConfirmListener(ImportActivity a, boolean[] flags, List contacts) {
    this.activity = a;
    this.checkedFlags = flags;
    this.contacts = contacts;
  }

  @Override
  public final void onClick(DialogInterface dlg, int which) {
    // Index 0 sets vendorFlag and index 1 sets customerFlag, independently of each other, each 'Y'
    // when checked and 'N' otherwise; for example {false, true} gives vendor 'N' and customer 'Y'.
    if (checkedFlags[0]) {
      activity.vendorFlag = 'Y';
      if (checkedFlags[1]) {
        activity.customerFlag = 'Y';
      }
      else {
        activity.customerFlag = 'N';
      }
    }
    else {
      activity.vendorFlag = 'N';
      if (checkedFlags[1]) {
        activity.customerFlag = 'Y';
      }
      else {
        activity.customerFlag = 'N';
      }
    }
    ImportActivity.startImport(activity, contacts);
  }
}
