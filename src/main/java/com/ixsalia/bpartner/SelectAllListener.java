/*
 * Sets every contact's selected flag to the new state of the select-all box, then redraws the list
 * once, so checking selects all and unchecking clears all.
 */
package com.ixsalia.bpartner;

import android.widget.CompoundButton;

import java.util.Iterator;

final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
  final ImportActivity activity;
  SelectAllListener(ImportActivity a) {
    this.activity = a;
  }
  
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    final Iterator selectAll = activity.contacts.iterator();
    
    while (selectAll.hasNext()) {
      final ContactItem cis = (ContactItem) selectAll.next();
      cis.selected = checked;
    }
    activity.adapter.notifyDataSetChanged();
  }
}
