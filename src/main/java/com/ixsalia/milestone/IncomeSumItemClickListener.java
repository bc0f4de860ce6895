/*
 * Opens orderList for the clicked income summary row. The row's _id column is passed as both start
 * and end date, along with the statusSearch date source and the selected product id. The screen is
 * started for a result with request code 0.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixsalia.ui.listview.PageListView;
import com.ixsalia.ui.listview.PagedCursorAdapter;

final class IncomeSumItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final incomeSumActivity activity;

	IncomeSumItemClickListener(incomeSumActivity activity) {
		this.activity = activity;
	}

    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
		PageListView list = ((PageListView) activity
                .findViewById(R.id.i_incomeLv));
		PagedCursorAdapter adapter = (PagedCursorAdapter) list.getAdapter();
		Cursor myCursor = adapter.getCursor();
		// moveToFirst then the relative move(position) lands on the clicked row; position 3 moves
		// from row 0 to row 3.
		myCursor.moveToFirst();
        myCursor.move(position);
		String date = myCursor.getString(myCursor.getColumnIndex("_id"));
		Intent nextScreen = new Intent();
		nextScreen.setClass(activity, orderList.class);
		Bundle bundle = new Bundle();
		bundle.putString("sStartDate", date);
		bundle.putString("sEndDate", date);
		bundle.putInt("nDateSource", incomeSumActivity.statusSearch);
        bundle.putLong("nProductID", activity.selectedProductId);

		nextScreen.putExtras(bundle);
		activity.startActivityForResult(nextScreen, 0);
	}

}
