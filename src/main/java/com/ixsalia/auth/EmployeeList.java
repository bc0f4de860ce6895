/*
 * Shows the employee list: loadEmployees reads users through UserListLoader and, unless the
 * canChangeEmployee extra is true, adds each user's charge expiry from ChargeExpiryQuery. It then
 * binds phone, name, role and state into a SimpleAdapter. onCreate builds the custom title bar,
 * reads the extras, fills the list and attaches EmployeeItemClickListener. onStart reloads the
 * list when the app preferences report a pending update. listView and canChangeEmployee must both
 * be set before loadEmployees runs.
 */
package com.ixsalia.auth;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixsalia.auth.permission.UserListLoader;
import com.ixsalia.charge.validity.ChargeExpiryQuery;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.RegisterActivity;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.UiListeners;

import java.util.ArrayList;
import java.util.HashMap;

public class EmployeeList extends MainRootActivity {
	private ListView listView;
	boolean canChangeEmployee;

	/**
	 * Builds a new adapter on every call, so repeated calls replace the shown rows instead of
	 * adding to them.
	 */
	private void loadEmployees() {
		UserListLoader userListLoader = new UserListLoader(this);
		ArrayList<HashMap<String, String>> list;
		if (canChangeEmployee) {
			list = userListLoader.getUserList();
		} else {
			list = userListLoader.getUserList();
			ChargeExpiryQuery chargeExpiryQuery = new ChargeExpiryQuery(this);
			for (HashMap<String, String> hashMap : list) {
				Object[] o = chargeExpiryQuery.getExpirationInfo(hashMap
						.get("userID"));
				// Each user map gains packageName and toTimeString. A nonzero expiry also replaces
				// state with the formatted time plus " 到期"; with an expiry of 0, state keeps
				// whatever the loader put there.
				hashMap.put("packageName", "" + o[0]);
				long l = (Long) o[1];
				String toTimeString = ChargeExpiryQuery.formatExpiry(l);
				hashMap.put("toTimeString", toTimeString);
				if (l != 0)
					hashMap.put("state", toTimeString + " 到期");
			}
			chargeExpiryQuery.close();
		}
		userListLoader.close();
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.ui201411_employee_list_item, new String[] {
				"userPhone", "userName", "roleName", "state" },
				new int[] { R.id.phone, R.id.name, R.id.role, R.id.state });

		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, while setFeatureInt below can only
		// install the title layout once the content is set.
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201411_employee_list);
		 getWindow()
					.setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
							R.layout.ui_titlebar);
		TextView	ui_titlebar_back_btn = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		ui_titlebar_back_btn.setOnClickListener(new UiListeners.FinishClickListener(this));
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText("员工列表");
		TextView ui_titlebar_help_btn = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		if(getIntent().getBooleanExtra("isFilter",false)){
			ui_titlebar_help_btn.setVisibility(View.GONE);
		}else{
			ui_titlebar_help_btn.setText(R.string._2160_employee_create);
			ui_titlebar_help_btn.setOnClickListener(new UiListeners.StartActivityListener(this, RegisterActivity.class));
		}
		
		 setTitleBarViews(ui_titlebar_back_btn,R.drawable.ixsalia_201404_return_arrow,ui_titlebar_help_btn,R.drawable.ixsalia_201404_sign);
		listView = (ListView) findViewById(R.id.body);
		// Read before loadEmployees, which branches on it; a missing extra means false, so expiry
		// data is added.
		canChangeEmployee = getIntent().getBooleanExtra("canChangeEmployee",
				false);
		loadEmployees();
		listView.setOnItemClickListener(new EmployeeItemClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppPreferences appPreferences = new AppPreferences(this);
		// EmployeeUpdate calls setListViewUpdate(true) after a successful save; the list is
		// queried again only when checkAndClearListViewUpdate returns true.
		if (appPreferences.checkAndClearListViewUpdate()) {
			loadEmployees();
		}
		appPreferences.clearCachedPrefs();
	}
}
