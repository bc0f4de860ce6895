/*
 * Shows the update log as a list, one row per version, built in onCreate from three string array
 * resources. Finishing the screen plays the app's finish enter and exit animations.
 */
package com.ixsalia.modules;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpdateLogActivity extends MainRootActivity {
	protected Button backButton;
	protected Button helpButton;

	protected ListView listView;
	protected String[] versionNames;
	protected String[] importantUpdates;
	protected String[] otherUpdates;
	SimpleAdapter adapter;
	protected String backLabel = "返回";
	protected String titleLabel = "";
	protected TextView titleText;

	@Override
	public void finish() {
		super.finish();

		// Called right after finish, so every way of closing, the back button included, gets these
		// animations.
		overridePendingTransition(R.anim.ui201404_finish_enter, R.anim.ui201404_finish_exit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView; setFeatureInt installs its
		// layout afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_update_log);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		Resources res = getResources();
		versionNames = res.getStringArray(R.array.versions);
		importantUpdates = res.getStringArray(R.array.important_update);
		otherUpdates = res.getStringArray(R.array.other_update);
		titleLabel = res.getString(R.string.update_log_title);

		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		listView = (ListView) findViewById(R.id.list);

		// The back label comes from the backLabel field rather than a resource, the help button is
		// hidden, and setTitleBarViews gets null and 0 for the second button.
		backButton.setText(backLabel);
		titleText.setText(titleLabel);
		helpButton.setVisibility(View.GONE);

		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, null, 0);
		backButton.setOnClickListener(new UpdateLogBackListener(this));

		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// The arrays are parallel: entry i of each belongs to version i, and the versions array
		// sets the count, so the other two need at least as many entries or the loop throws.
		for (int i = 0; i < versionNames.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("version", versionNames[i]);
			item.put("important", importantUpdates[i]);
			item.put("other", otherUpdates[i]);
			data.add(item);
		}

		// Keys and view ids pair up by position: version to version_label, important to
		// tv_important_content, other to tv_other_content.
		adapter = new SimpleAdapter(this, data, R.layout.item_update_log, new String[]{"version", "important", "other"}, new int[]{R.id.version_label, R.id.tv_important_content, R.id.tv_other_content});

		listView.setAdapter(adapter);
	}
}
