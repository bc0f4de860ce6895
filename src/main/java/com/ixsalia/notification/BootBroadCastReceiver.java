/*
 * Restarts the app's background services once the device has finished booting. On the
 * boot-completed broadcast it starts PushService when no running service has that class name. It
 * then reads the stored call-notice flag from AppPreferences, and only when that flag is on starts
 * CallInNoticeService and CallOutService, each only if not already running.
 */
package com.ixsalia.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixsalia.callinnotice.CallInNoticeService;
import com.ixsalia.calloutnotice.CallOutService;
import com.ixsalia.milestone.StartScreen;
import com.ixsalia.util.AppPreferences;

//开机启动广播
public class BootBroadCastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// Any other action delivered to this receiver is ignored.
		if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
		{
			Context appContext = context.getApplicationContext();
			PreferenceManager.getDefaultSharedPreferences(context);
			
			//如果PushService未运行则再次启动
			if(!StartScreen.isServiceRunning(appContext, "com.ixsalia.notification.PushService"))
				PushService.start(appContext);
		
			//如果来电提醒服务未运行就再次启动
			AppPreferences appPrefs = new AppPreferences(context);
			boolean show = appPrefs.isShowCall();	//是否显示来电提醒
			appPrefs.clearCachedPrefs();
			// The flag is read once into a local before the cached preferences are cleared, so
			// both service checks below use the same value.
			if(show && !StartScreen.isServiceRunning(appContext, "com.ixsalia.callinnotice.CallInNoticeService"))
			{
				// Services are started through the receiver's context but the Intent is built with
				// the application context.
				context.startService(new Intent(appContext, CallInNoticeService.class));
				Log.e("BootBroadCastReceiver","reboot callInNoticeService start");
			}
			//如果去电服务未运行就再次启动
			if(show && !StartScreen.isServiceRunning(appContext, "com.ixsalia.calloutnotice.CallOutService"))
			{
				context.startService(new Intent(appContext, CallOutService.class));
				Log.e("BootBroadCastReceiver","reboot callOutService start");
			
			}
		}
	}
}
