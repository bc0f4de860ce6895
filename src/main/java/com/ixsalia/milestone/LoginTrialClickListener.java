package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoginTrialClickListener implements View.OnClickListener {
	LoginTrialClickListener(LoginActivity activity) {
		LoginTrialClickListener.this.loginActivity = activity;
	}

	LoginActivity loginActivity = null;

	@Override
	public void onClick(View v) {
		//使用试用账号登录
		MobclickAgent.onEvent(loginActivity, "ixsalia_android_login_click_trial");
		loginActivity.phoneEditText
				.setText(loginActivity.DEFAULT_PHONE);
		loginActivity.passwordEditText
				.setText(loginActivity.DEFAULT_PASSWORD);
		// The login button refuses the demo phone, so the demo credentials are saved and the demo
		// user logged in directly.
		loginActivity.saveCredentials();
		loginActivity.loginUser(Long.parseLong(loginActivity.getString(R.string.ui_201404_patternAccount_userID)));
	}

}
