/*
 * Application object that holds data shared between screens and the state of a floating window and
 * a help overlay, both added through windowManager. onCreate installs CrashHandler as the default
 * uncaught-exception handler and keeps the previous handler inside it. The floatShown and
 * helpShowing flags guard every removeView and updateViewLayout call, so each view is removed at
 * most once. windowManager must be assigned before either view is shown.
 */
package com.ixsalia.floathelper;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixsalia.crash.CrashHandler;
import com.ixsalia.util.AppPreferences;

/**
 * 应用程序:保存界面间共享的数据和浮动帮助窗口
 */
public class FloatApplication extends Application {
	/** 界面间传递的数据 */
	public Object appData;
	public Object transferData;
	public Object printSettings;
	public AppPreferences appPreferences;

	/** 浮动窗口 */
	public WindowManager windowManager;
	/**
	 * Reused by refreshFloat, so changes made to these params take effect on the next refresh.
	 */
	public WindowManager.LayoutParams floatParams = new WindowManager.LayoutParams();
	public FloatView floatView;
	public boolean floatShown = false;
	public View.OnClickListener floatClickListener;
	public Activity currentActivity;
	/** 客服电话 */
	public String servicePhone;

	/** 帮助(引导)页面 */
	View helpView;
	boolean helpShowing = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created once here and handed this application instance.
		floatClickListener = new FloatClickListener(this);
		// 崩溃时记录错误日志并重启主界面
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.context = getApplicationContext();
		// The previous handler is captured before the replacement is installed; setting it
		// afterwards would capture CrashHandler itself.
		crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	/**
	 * Full-screen TYPE_PHONE params anchored at the top left, with an RGBA_8888 surface, for the
	 * help overlay.
	 */
	static WindowManager.LayoutParams createHelpLayoutParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		return params;
	}

	/**
	 * 关掉帮助页面
	 */
	final void hideHelpView() {
		if (helpShowing) {
			windowManager.removeView(helpView);
			helpShowing = false;
		}
	}

	/**
	 * 移除浮动窗口
	 */
	public final void removeFloatView() {
		// The help overlay is removed first, so it never outlives the floating window.
		hideHelpView();
		if (floatShown) {
			windowManager.removeView(floatView);
			floatShown = false;
			// Cleared so that showing the window again needs a new FloatView.
			floatView = null;
		}
	}

	/**
	 * 把浮动窗口放回它保存的位置
	 */
	public final void refreshFloat() {
		if (floatShown) {
			windowManager.updateViewLayout(floatView, floatParams);
		}
	}
}
