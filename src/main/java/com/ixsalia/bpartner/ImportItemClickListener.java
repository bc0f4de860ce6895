/*
 * Toggles the selection of the tapped contact and redraws the list.
 */
package com.ixsalia.bpartner;

import android.view.View;
import android.widget.AdapterView;

final class ImportItemClickListener implements AdapterView.OnItemClickListener {
  final ImportActivity activity;
  
  ImportItemClickListener(ImportActivity a) {
    this.activity = a;
  }
  
  public final void onItemClick(AdapterView parent, View v, int position, long id) {
    // The list position is shifted down by one to index contacts, so row 3 toggles contacts.get(2)
    // and row 0 would give index -1.
    final ContactItem ci = activity.contacts.get(position - 1);
    if (ci.selected) {
      ci.selected = false;
    }
    else {
      ci.selected = true;
    }
    activity.adapter.notifyDataSetChanged();
  }
}
