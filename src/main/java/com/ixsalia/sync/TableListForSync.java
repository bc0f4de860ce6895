/*
 * Shows the sync table groups from a string array resource as a plain list, under a title bar
 * whose back and help buttons have their own listeners. A tap on a row goes to
 * SyncItemClickListener, which receives this activity.
 */
package com.ixsalia.sync;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.R;

/**
 * 选择要同步的数据（7 组表），点选后打开 Sync，表名放在 "table_list"。
 */
public class TableListForSync extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title must be requested before the content view is set. The title layout is
		// applied right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_list_for_sync);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.sync_title);
		((Button) findViewById(R.id.ui_titlebar_back_btn)).setOnClickListener(new BackToMainListener(this));
		((Button) findViewById(R.id.ui_titlebar_help_btn)).setOnClickListener(new HelpClickListener(this));

		ListView list = (ListView) findViewById(R.id.sync_tableList);
		// One row per string in sync_table_groups, so the clicked position equals that string's
		// index in the array.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.sync_table_groups)));
		list.setOnItemClickListener(new SyncItemClickListener(this));
	}
}
