/*
 * Opens Assemble_change for one line item when a child row of the order tree is tapped. The order
 * number comes from the group cursor and the item id comes from the child cursor, both taken from
 * the adapter behind orderList.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleCursorTreeAdapter;

final class AssembleListChildClickListener implements ExpandableListView.OnChildClickListener {
  final Assemble_list owner;

  AssembleListChildClickListener(Assemble_list owner) {
    this.owner = owner;
  }

  public final boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int groupPosition, int childPosition, long paramLong) {
    // The cast assumes orderList was filled with a SimpleCursorTreeAdapter; any other adapter
    // throws ClassCastException here.
    SimpleCursorTreeAdapter localSimpleCursorTreeAdapter = (SimpleCursorTreeAdapter)this.owner.orderList.getExpandableListAdapter();
    Cursor localCursor = localSimpleCursorTreeAdapter.getChild(groupPosition, childPosition);
    // Reaches child row childPosition by rewinding and stepping forward, the same way the group click
    // does.
    localCursor.moveToFirst();
    localCursor.move(childPosition);
    // The _id column is read as a long and turned back into text for the bundle, e.g. 42 becomes
    // "42".
    String str = new StringBuilder(String.valueOf(localCursor.getLong(localCursor.getColumnIndex("_id")))).toString();
    Intent localIntent = new Intent();
    localIntent.setClass(this.owner, Assemble_change.class);
    Bundle localBundle = new Bundle();
    // Assemble_change loads only source "0" orders; "id" then opens this item of the order.
    Cursor localGroup = localSimpleCursorTreeAdapter.getGroup(groupPosition);
    localBundle.putString("orderNo", localGroup.getString(localGroup.getColumnIndex("sOrderNo")));
    localBundle.putString("source", "0");
    localBundle.putString("sProductTransacType", Assemble_list.businessType);
    localBundle.putString("id", str);
    localIntent.putExtras(localBundle);
    this.owner.startActivity(localIntent);
    // Returning true marks the child click as handled, so the list adds no handling of its own.
    return true;
  }
}
