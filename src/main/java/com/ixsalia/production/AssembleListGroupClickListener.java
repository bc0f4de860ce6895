package com.ixsalia.production;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleCursorTreeAdapter;

import com.umeng.analytics.MobclickAgent;

final class AssembleListGroupClickListener implements ExpandableListView.OnGroupClickListener {
  final Assemble_list owner;

  AssembleListGroupClickListener(Assemble_list owner) {
    this.owner = owner;
  }

  public final boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, int groupPosition, long paramLong) {
    MobclickAgent.onEvent(this.owner, "ixsalia_android__assemble_list_item_click");
    SimpleCursorTreeAdapter localSimpleCursorTreeAdapter = (SimpleCursorTreeAdapter)this.owner.orderList.getExpandableListAdapter();
    Cursor localCursor = localSimpleCursorTreeAdapter.getCursor();
    // Reaches group row groupPosition by rewinding and then stepping forward. For example, group 3
    // moves from row 0 to row 3.
    localCursor.moveToFirst();
    localCursor.move(groupPosition);
    String str = localCursor.getString(localCursor.getColumnIndex("sOrderNo"));
    Intent localIntent = new Intent();
    localIntent.setClass(this.owner, Assemble_change.class);
    Bundle localBundle = new Bundle();
    localBundle.putString("orderNo", str);
    // Source "0" is sent with orderNo and the business type. The child click sends the same, plus
    // the item's id.
    localBundle.putString("source", "0");
    localBundle.putString("sProductTransacType", Assemble_list.businessType);
    localIntent.putExtras(localBundle);
    this.owner.startActivity(localIntent);
    // Returning true consumes the click, so the group neither expands nor collapses.
    return true;
  }
}
