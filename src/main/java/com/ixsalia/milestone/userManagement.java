/*
 * Menu screen for account management. It sets a custom title bar whose back button finishes the
 * activity. It also wires rows that open the staff list, staff permissions and password change
 * screens, plus an automatic-login toggle. The auto-login checkbox starts from
 * AppPreferences.isLogOnConfSave, and its row and the checkbox each get their own listener. The
 * staff list and permission rows are set visible only when the stored login user id equals the
 * boss id; otherwise they keep the visibility given by the layout.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsalia.auth.authSetting;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.UiListeners;

public class userManagement extends MainRootActivity {
	private View staffListView;
	private View staffPowerView;
	private View changePasswordView;
	private View autoLoginLayout;
	CheckBox autoLoginCheck;
	AppPreferences settings;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟统计
		com.umeng.analytics.MobclickAgent.onEvent(this, "user_management");
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.user_management);
		Window window = getWindow();
		window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		TextView backButton = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		backButton.setOnClickListener(new UiListeners.FinishClickListener(this));
		TextView txtView = (TextView) findViewById(R.id.ui_titlebar_txt);
		txtView.setText(R.string.mainmenu_user_management);
		// INVISIBLE keeps the button's space in the title bar, unlike GONE.
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.INVISIBLE);
		
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, null, 0);

		autoLoginLayout = findViewById(R.id.auto_login_l);
		autoLoginCheck = (CheckBox) autoLoginLayout
				.findViewById(R.id.auto_login);
		staffListView = findViewById(R.id.staff_list);
		staffPowerView = findViewById(R.id.staff_power);
		changePasswordView = findViewById(R.id.change_passwork);
		autoLoginLayout.setOnClickListener(new UserManagementToggleClickListener(
				this));
		autoLoginCheck
				.setOnCheckedChangeListener(new UserManagementCheckedChangeListener(this));
		// The staff list opens userDisplay with the extra canChangeEmployee set to true.
		staffListView.setOnClickListener(new UiListeners.StartActivityListener(this,
				new Intent(this, userDisplay.class).putExtra("canChangeEmployee", true)));
		staffPowerView.setOnClickListener(new UiListeners.StartActivityListener(this, authSetting.class));
		changePasswordView.setOnClickListener(new UiListeners.StartActivityListener(this,user_changePassword.class));
		settings = new AppPreferences(this);
		autoLoginCheck.setChecked(settings.isLogOnConfSave());
		long bossId = settings.getBossId();
		// loginId defaults to "-1", and bossId is compared as its decimal string. For example, a
		// bossId of 42 matches a stored "42" but not "042".
		String loginId = settings.getUserId("-1");
		if ((loginId).equals(String.valueOf(bossId)))// 如果目前登录的是店长则都可以看到员工列表权限设置
		{
			staffListView.setVisibility(View.VISIBLE);
			staffPowerView.setVisibility(View.VISIBLE);
		}

	}
	

}
