/*
 * Opens orderOperationActivity for the tapped reconciliation row, passing the row's _id and
 * sFieldName values as the extras _id and s_order_type, with request code 0 for the result.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.PagedCursorAdapter;

final class ReconciliateItemClickListener implements AdapterView.OnItemClickListener {
  final ReconciliateActivity activity;

  ReconciliateItemClickListener(ReconciliateActivity activity) {
    this.activity = activity;
  }
  
@SuppressWarnings("rawtypes")
@Override
public final void onItemClick(AdapterView<?> parent, View v, int position, long location) {
	PageListView listView = (PageListView) activity.findViewById(R.id.reconciliateLv);
	// The cursor comes from the list's paged adapter, not from the parent argument.
	PagedCursorAdapter adapter = (PagedCursorAdapter)(listView).getAdapter();
	Cursor cursor = adapter.getCursor();
	// Column indexes are read after moveToFirst; move(position) then steps forward from row 0, so
	// position 3 lands on the fourth row.
	cursor.moveToFirst();
	int id=cursor.getColumnIndex("_id");
	int s_order_type=cursor.getColumnIndex("sFieldName");
	cursor.move(position);
	long order_id=cursor.getLong(id);
	String orderType=cursor.getString(s_order_type);
	
	Intent intent = new Intent();
	intent.setClass(activity,orderOperationActivity.class);
	Bundle b = new Bundle();
	b.putLong("_id", order_id);
	b.putString("s_order_type", orderType);
	
	intent.putExtras(b);
	
	activity.startActivityForResult(intent, 0);
}
}
