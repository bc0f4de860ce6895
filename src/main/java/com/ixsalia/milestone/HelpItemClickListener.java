/*
 * When a help list item is tapped, logs an analytics event and reads the row's _id from the list
 * adapter's cursor. It then opens the help display with that id as the helpid extra.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.umeng.analytics.MobclickAgent;

class HelpItemClickListener implements AdapterView.OnItemClickListener {

	HelpItemClickListener(Help activity) {
		this.activity = activity;
	}

	Help activity = null;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点击帮助列表返回
		MobclickAgent.onEvent(activity, "ixsalia_android_help_click_return");
		final SimpleCursorAdapter adapter = ((SimpleCursorAdapter) activity.helpList
				.getAdapter());
		final Cursor cursor = adapter.getCursor();
		// The cursor is rewound to the first row and then moved forward by position. Position 0
		// stays on row 0, and position 3 ends on row 3.
		cursor.moveToFirst();
		cursor.move(position);
		final long _id = cursor.getLong(cursor.getColumnIndex("_id"));
		Intent iHelpDisplay = new Intent();
		iHelpDisplay.setClass(activity, HelpDisplay.class);

		final Bundle bundle = new Bundle();
		bundle.putLong("helpid", _id);
		iHelpDisplay.putExtras(bundle);
		activity.startActivity(iHelpDisplay);
	}
}
