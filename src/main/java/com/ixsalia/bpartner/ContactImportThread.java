/*
 * Reads the chosen contacts' data rows off the UI thread and builds one ContactInfo per contact.
 * It passes them to the activity's importContacts with a new DatabaseHelper, which it closes
 * afterwards. Finally it posts a DismissDialogTask to the UI handler.
 */
package com.ixsalia.bpartner;

import android.database.Cursor;
import android.util.Log;

import com.ixsalia.milestone.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人解析线程
 */
final class ContactImportThread extends Thread {
  private final List contacts;

  final ImportActivity activity;
  
  ContactImportThread(ImportActivity a, List c) {
    super();
    this.activity = a;
    this.contacts = c;
  }
  
  @Override
  public final void run() {
    final Cursor cursor;
    cursor = ImportActivity.queryContactData(activity, contacts);
    final DatabaseHelper helper = new DatabaseHelper(this.activity);
    activity.importedNames = ImportActivity.loadImportedNames(helper);
    final ArrayList list = new ArrayList();

    ContactInfo info = null;
    String lastId = "0";
    String currentId;

    long startTime = System.currentTimeMillis();
    while (cursor.moveToNext()) {
      // 0 contactId
      currentId = cursor.getString(0);
      // Rows merge into the current ContactInfo until the id in column 0 changes, so one contact's
      // rows must be adjacent to yield a single entry.
      if (!currentId.equals(lastId)) {
        info = new ContactInfo();
        list.add(info);
        lastId = currentId;
      }
      ImportActivity.fillContactInfo(cursor, info);
    }
    Log.e("Activity01", "耗时" + (System.currentTimeMillis() - startTime));

    cursor.close();
    activity.importContacts(list, helper);
    helper.close();
    activity.handler.post(new DismissDialogTask(this));
  }


}
