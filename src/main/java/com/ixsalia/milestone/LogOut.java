/*
 * On creation it removes the saved login keys from the private "settings" preferences, finishes
 * the tracked main activity if one exists, opens the login screen and closes itself without
 * showing a layout.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixsalia.ui.main201404.activity.MainActivity;

/**
 * 注销:清除登录信息,回到登录界面
 */
public class LogOut extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		editor.remove("user_id");
		editor.remove("user_password");
		editor.remove("SERVICE_RETURN");
		// commit writes synchronously, so the keys are already gone when the login screen starts.
		editor.commit();
		if (MainActivity.currentActivity4 != null) {
			MainActivity.currentActivity4.finish();
		}
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
