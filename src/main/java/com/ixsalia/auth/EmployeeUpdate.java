/*
 * Edits one employee's name, role and state. onCreate reads the employee from the intent extras,
 * shows the phone number and charge expiry, and links the change-password button to
 * EmployeeUpdatePassword. Unless the employee is the one stored in AppPreferences, it also fills
 * the editable fields and attaches SpinnerPopup choosers. updateEmployee reads the views' text and
 * tags and writes the row through UserTable. On success it starts the t_user network request,
 * flags the list for reload and closes the screen.
 */
package com.ixsalia.auth;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.auth.permission.RoleManager;
import com.ixsalia.charge.validity.ChargeExpiryQuery;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.ui.main201404.b.UserTable;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.UiListeners;

import java.util.ArrayList;
import java.util.HashMap;

public class EmployeeUpdate extends MainRootActivity {

	TextView nameView, roleView, stateView;
	private TextView phoneView;
	private TextView currView;
	private TextView toTimeView;
	String userId, userPassword;
	private boolean isNewEmployee;

	static void updateEmployee(EmployeeUpdate update) {
		String name = update.nameView.getText().toString().trim();
		// Concatenating with "" turns a missing tag into the string "null", which is why the check
		// below rejects both "null" and empty. A role view that was never tagged therefore ends in
		// the select-role toast.
		String roleId = "" + update.roleView.getTag();
		String stateId = "" + update.stateView.getTag();
		if (!"null".equals(roleId) && !"".equals(roleId)) {
			UserTable userTable = new UserTable(update);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("sUserName", name);
			map.put("nUserRole", roleId);
			map.put("nDeletionFlag", stateId);
			// The stored password is read now, as the password screen may have changed it since
			// this screen opened.
			Cursor c = userTable.queryById(update.userId);
			// If no row matches, userPassword keeps the value passed in the intent.
			if (c.moveToFirst())
				update.userPassword = c.getString(c.getColumnIndex("sUserPassword"));
			c.close();
			// 状态为170001时在密码末尾加"()"，为170002时去掉
			if ("170001".equals(stateId)) {
				// Worked example: a stored 32-character value becomes 34 characters with "()"
				// appended. A value already ending in "()" is left as it is, so saving twice does
				// not stack suffixes.
				if (update.userPassword.length() == 32
						&& !update.userPassword.endsWith("()")) {
					map.put("sUserPassword", update.userPassword + "()");
				}
			} else if ("170002".equals(stateId)
					&& update.userPassword.length() == 34
					&& update.userPassword.endsWith("()")) {
				// The reverse case: a 34-character value ending in "()" is cut back to its first
				// 32 characters. Any other state id, including "null" from an untagged view,
				// leaves sUserPassword out of the map.
				map.put("sUserPassword", update.userPassword.substring(0, 32));
			}
			boolean updated = userTable.updateById(update.userId, map);
			userTable.close();
			if (updated) {
				CommonUtil2.showToast(update, R.string._2160_update_suc);
				// The list-update flag is set before finish, ready for the check in EmployeeList's
				// onStart.
				update.startNetworkRequest("t_user");
				update.getUtil().setListViewUpdate(true);
				update.finish();
			} else {
				CommonUtil2.showToast(update, R.string._2160_update_fail);
			}
		} else {
			CommonUtil2.showToast(update, R.string._2160_update_role_select_please);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201411_employee_update);
		Bundle bundle = getIntent().getExtras();

		// Without extras there is no user id, so the screen shows an error and closes. finish does
		// not return from this method, hence the else branch.
		if (bundle == null) {
			CommonUtil2.showToast(this, R.string._2160_error);
			finish();
		} else {
			userId = bundle.getString("userID");
			AppPreferences preferences = new AppPreferences(this);
			// isNewEmployee is true when the shown id equals the id AppPreferences holds, with
			// "-1" passed as the default. In that case the submit button and the details section
			// are hidden.
			isNewEmployee = preferences.getUserId("-1").equals(userId);
			preferences.clearCachedPrefs();

			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);
			TextView ui_titlebar_back_btn = (TextView) findViewById(R.id.ui_titlebar_back_btn);
			ui_titlebar_back_btn.setOnClickListener(new UiListeners.FinishClickListener(this));
			TextView ui_titlebar_help_btn = (TextView) findViewById(R.id.ui_titlebar_help_btn);
			if(isNewEmployee){
				ui_titlebar_help_btn.setVisibility(View.INVISIBLE);
			}else{
				ui_titlebar_help_btn.setText(R.string.po_submitButton);
				ui_titlebar_help_btn.setOnClickListener(new EmployeeUpdateClickListener(this));
			}
			
			((TextView) findViewById(R.id.ui_titlebar_txt))
					.setText(R.string._2160_update_check_employee);
			 setTitleBarViews(ui_titlebar_back_btn,R.drawable.ixsalia_201404_return_arrow,ui_titlebar_help_btn,R.drawable.ixsalia_201404_check2);
			phoneView = (TextView) findViewById(R.id.phone);
			this.currView = (TextView) findViewById(R.id.curr);
			this.toTimeView = (TextView) findViewById(R.id.toTime);

			nameView = (TextView) findViewById(R.id.name);
			roleView = (TextView) findViewById(R.id.role);
			stateView = (TextView) findViewById(R.id.state);

			Bundle b = new Bundle();
			b.putString("userID", userId);
			// The password from the intent is passed on to the password screen, which writes it
			// back if the server update does not report success.
			userPassword = bundle.getString("userPassword");
			b.putString("userPassword", userPassword);
			findViewById(R.id.updatePassword).setOnClickListener(
					new UiListeners.StartActivityListener(this,
							EmployeeUpdatePassword.class, b));

			phoneView.setText(bundle.getString("userPhone"));

			Object[] o = new ChargeExpiryQuery(this).getExpirationInfo(userId);
			this.currView.setText(o[0] + "");
			this.toTimeView.setText(ChargeExpiryQuery.formatExpiry(o[1]));
			if (isNewEmployee) {
				findViewById(R.id.xinxi).setVisibility(View.GONE);
			} else {
				nameView.setText(bundle.getString("userName"));
				roleView.setText(bundle.getString("roleName"));
				roleView.setTag(bundle.getString("roleID"));
				String stateID = bundle.getString("stateID");
				// Only "170001" shows the state_no text; any other id, null included, shows
				// state_yes. The tag keeps the raw id for updateEmployee to read.
				if ("170001".equals(stateID))
					stateView.setText(R.string._2160_update_state_no);
				else
					stateView.setText(R.string._2160_update_state_yes);
				stateView.setTag(stateID);
				// 角色列表
				View role_l = findViewById(R.id.role_l);
				RoleManager loader = new RoleManager(this);
				ArrayList<HashMap<String, String>> roleList = loader
						.getRoleList();
				loader.close();
				new SpinnerPopup(this).attach(role_l, roleView,
						getString(R.string._2160_update_role_select), roleList
						, null);

				// 状态
				View state_l = findViewById(R.id.state_l);
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

				// Each item pairs a display name with an id that updateEmployee compares: "170002"
				// for the yes text and "170001" for the no text.
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("name", getString(R.string._2160_update_state_yes));
				item.put("id", "170002");
				list.add(item);
				item = new HashMap<String, String>();
				item.put("name", getString(R.string._2160_update_state_no));
				item.put("id", "170001");
				list.add(item);
				new SpinnerPopup(this).attach(state_l, stateView,
						getString(R.string._2160_update_state_select), list, null);
			}
		}
	}

}
