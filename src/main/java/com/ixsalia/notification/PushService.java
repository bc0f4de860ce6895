/*
 * Keeps three alarms that send broadcasts to PushReceiver, each marked by a boolean extra naming
 * its job. start only starts the service, and every onStartCommand calls schedule again.
 * Scheduling again replaces the earlier alarms because each job always uses the same request code
 * and intent. The daily report and auto upload repeat daily from the next matching clock time. The
 * backup alarm fires once at a stored absolute time.
 */
package com.ixsalia.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.ixsalia.util.AppPreferences;

import java.util.Calendar;

/**
 * 定时推送服务：按设定时间向 PushReceiver 发送每日早报、自动上传和自动备份的广播。
 * 早报每天 8:00；自动上传在同步设置的 "hour"/"minute"；自动备份在 BackUpAutoTime。
 */
public class PushService extends Service {

	private static final int DAILY_REPORT_HOUR = 8;

	/** 启动服务并重新安排三个闹钟 */
	public static void start(Context context) {
		context.startService(new Intent(context, PushService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		schedule(this);
		// START_STICKY asks the system to restart the service after it is killed, which calls
		// onStartCommand and reschedules the alarms.
		return START_STICKY;
	}

	static void schedule(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar now = Calendar.getInstance();

		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(now, DAILY_REPORT_HOUR, 0),
				AlarmManager.INTERVAL_DAY, broadcast(context, 1, "dailyReport"));

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// With no saved sync time, the upload defaults to 22:00.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				nextTime(now, settings.getInt("hour", 22), settings.getInt("minute", 0)),
				AlarmManager.INTERVAL_DAY, broadcast(context, 2, "auto_upload"));

		AppPreferences appPreferences = new AppPreferences(context);
		long backupTime = appPreferences.getBackUpAutoTime();
		appPreferences.clearCachedPrefs();
		// A one-shot alarm: a backup time already in the past fires at once, and a later run must
		// call schedule to set the next one.
		alarmManager.set(AlarmManager.RTC_WAKEUP, backupTime, broadcast(context, 3, "auto_backup"));
	}

	/** 下一个 hour:minute 的时刻（今天已过则为明天） */
	static long nextTime(Calendar now, int hour, int minute) {
		Calendar next = (Calendar) now.clone();
		next.set(Calendar.HOUR_OF_DAY, hour);
		next.set(Calendar.MINUTE, minute);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// A time equal to now also moves to tomorrow. With now at 9:30 and hour 8, today's 8:00 is
		// not after now, so the result is tomorrow 8:00.
		if (!next.after(now)) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next.getTimeInMillis();
	}

	private static PendingIntent broadcast(Context context, int requestCode, String extra) {
		Intent intent = new Intent(context, PushReceiver.class);
		intent.putExtra(extra, true);
		// Distinct request codes 1, 2 and 3 keep the three PendingIntents apart.
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing one instead of creating another.
		return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
