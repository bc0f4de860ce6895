/*
 * Collects the ids of the selected contacts and records their names in the activity's
 * selectedNames. It then either warns that nothing is selected or goes on to choose the partner
 * type and import.
 */
package com.ixsalia.bpartner;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

import java.util.ArrayList;
import java.util.List;

final class ImportSubmitListener implements View.OnClickListener {
  final ImportActivity activity;

  ImportSubmitListener(ImportActivity a) {
    this.activity = a;
  }
  
  @Override
  public final void onClick(View v) {
    List list = new ArrayList();
    for (ContactItem c : activity.contacts) {
      if (c.selected) {
        list.add(c.contactId);
        activity.selectedNames.add(c.name);
      }
    }
    // With nothing selected only a toast is shown and no import starts.
    if (list.size() <= 0) {
      Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.import_no_data_notice), Toast.LENGTH_SHORT).show();
    }
    else {
      ImportActivity.chooseTypeAndImport(activity, list);
    }
  }
}
