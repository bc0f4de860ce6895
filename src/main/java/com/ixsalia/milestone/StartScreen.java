/*
 * Splash activity whose onCreate inflates the layout, records the start time, creates a handler
 * bound to this activity and starts StartupRunnable on a background thread. The other instance
 * methods read the shop id, load the call-reminder settings, animate the logo and log startup
 * details. isServiceRunning is a static check against the system's running-services list.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixsalia.util.AppPreferences;

import java.util.List;

/**
 * 启动画面
 */
public class StartScreen extends Activity {
	Context context;
	StartScreenHandler handler;
	long startTime;
	long loginDelay = 2000L;
	boolean isUseTelephone = false;
	boolean isUseCallOut = false;
	/**
	 * Set only by getShop_id, so it is null until that method runs and testLogHttp would print
	 * null before then.
	 */
	String shopId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_screen);
		context = this;
		startTime = System.currentTimeMillis();
		handler = new StartScreenHandler(this);
		new Thread(new StartupRunnable(this)).start();
	}

	/**
	 * 显示升级动画
	 */
	final void showAnimation() {
		View image = findViewById(R.id.ss_logo);
		image.startAnimation(AnimationUtils.loadAnimation(this, R.anim.ui201404_revolve));
	}

	/**
	 * 读取店铺ID;首次启动时打开数据库即建表
	 */
	final String getShop_id() {
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// "-1" is returned when no shop id has been saved yet.
		shopId = settings.getString("shop_id", "-1");
		DatabaseHelper db = new DatabaseHelper(this);
		db.close();
		return shopId;
	}

	/**
	 * 读取全局设置:来电、去电提醒
	 */
	final void loadGlobalVariable() {
		AppPreferences appPrefs = new AppPreferences(this);
		isUseTelephone = appPrefs.isShowCall();
		// Outgoing-call reminders use the same isShowCall flag as incoming ones, so the two fields
		// are equal after this method.
		isUseCallOut = isUseTelephone;
		appPrefs.clearCachedPrefs();
	}

	final void testLogHttp() {
		Log.d("StartScreen", "shop_id=" + shopId + ", start at " + startTime);
	}

	/**
	 * 服务是否正在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 200 running services are checked, so a matching service beyond that limit
		// is reported as not running.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(200);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			// The full class name is compared, so className must be fully qualified to match.
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
