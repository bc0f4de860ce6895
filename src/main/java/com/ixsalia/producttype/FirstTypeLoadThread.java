/*
 * Background thread that queries types at the activity's levelLimit and appends each row to the
 * activity's items as an id/typename map. It then posts FirstTypeAdapterPoster to display them.
 */
package com.ixsalia.producttype;

import android.database.Cursor;

import java.util.HashMap;

final class FirstTypeLoadThread extends Thread {
	final FirstTypeListNew activity;

	FirstTypeLoadThread(FirstTypeListNew activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String levelParam = this.activity.levelLimit + "";
		Cursor cursor = this.activity.dbHelper.queryTypes(
				levelParam, FirstTypeListNew.isShowGlobalProductType(this.activity));

		HashMap<String, String> item = null;
		String id;
		String name;
		// Column 0 is the id and column 1 the name; items is only appended to here, never cleared.
		while (cursor.moveToNext()) {
			item = new HashMap<String, String>();
			id = cursor.getString(0);
			name = cursor.getString(1);
			item.put("id", id);
			item.put("typename", name);
			this.activity.items.add(item);
		}
		cursor.close();

		this.activity.handler.post(new FirstTypeAdapterPoster(this));
	}
}
