/*
 * Logs a click event. If the login screen was opened with fromMain set, it closes that screen;
 * otherwise it exits the app.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoginSubmitListener implements View.OnClickListener {

	LoginSubmitListener(LoginActivity activity) {
		this.loginActivity = activity;
	}

	LoginActivity loginActivity = null;

	@Override
	public void onClick(View v) {
		//点击登录
		MobclickAgent.onEvent(loginActivity, "ixsalia_android_login_click_logging");

		if (loginActivity.fromMain) {
			
			loginActivity.finish();
		} else {
			loginActivity.exitApp();
		}

	}

}
