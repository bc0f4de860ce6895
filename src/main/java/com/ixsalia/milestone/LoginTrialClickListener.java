package com.ixsalia.milestone;

import android.view.View;

import com.e.a.a_2;

class LoginTrialClickListener implements View.OnClickListener {
	LoginTrialClickListener(LoginActivity activity) {
		LoginTrialClickListener.this.loginActivity = activity;
	}

	LoginActivity loginActivity = null;

	@Override
	public void onClick(View v) {
		//使用试用账号登录
		a_2.a(loginActivity, "ixsalia_android_login_click_trial");
		loginActivity.phoneEditText
				.setText(loginActivity.DEFAULT_PHONE);
		loginActivity.passwordEditText
				.setText(loginActivity.DEFAULT_PASSWORD);
		// Trial credentials go through the normal login button handler, so both paths log in the
		// same way.
		loginActivity.loginButton.performClick();
	}

}
