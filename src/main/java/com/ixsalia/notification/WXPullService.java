/*
 * Runs as a sticky service that polls DelayedPullRunnable every 5 seconds on a single-thread
 * scheduler and shows a notification when the pending preorder count rises. Bound clients receive
 * a Messenger backed by PullServiceHandler. Binding with isShowNotification false cancels the
 * current notification, and unbinding resets showNotification to true. The save methods fetch
 * orders through NotificationServerCommands and write them to PreorderStore, returning false if
 * the fetch throws.
 */
package com.ixsalia.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.preorder.PreorderStore;
import com.ixsalia.sales.preorder.SalesPreorderListActivity;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WXPullService extends Service {
	NotificationManager notificationManager;
	PendingIntent contentIntent;
	/**
	 * With a single id, each new preorder notification replaces the last one, and
	 * cancelNotification and onDestroy remove it.
	 */
	int notificationId = R.id.wx_notification;
	
	Messenger clientMessenger = null;
	Bundle pendingExtras = null;
	private int bindCount = 0;
	boolean showNotification = true;
	ArrayList<Messenger> clients = new ArrayList<Messenger>();
	private Runnable pollTask = new DelayedPullRunnable(this);

	final Handler handler = new PullServiceHandler(this);

	private ScheduledExecutorService scheduler;

	public final LocalBinder binder = new LocalBinder();

	public final class LocalBinder extends Binder {
	}

	@Override
	public IBinder onBind(Intent intent) {
		bindCount++;
		showNotification = intent.getBooleanExtra("isShowNotification", false);
		if (!showNotification) {
			cancelNotification();
		}
		return messenger.getBinder();
	}
	
	@Override
	public void onRebind(Intent intent) {
		bindCount++;
		showNotification = intent.getBooleanExtra("isShowNotification", false);
		if (!showNotification) {
			cancelNotification();
		}
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		bindCount--;
		showNotification = true;
		// Returning true makes the system call onRebind instead of onBind when clients bind again.
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY makes the system recreate the service after it is killed; the start intent
		// itself is ignored.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, SalesPreorderListActivity.class);
		// Builds the back stack from SalesPreorderListActivity's parents, so the notification
		// opens the preorder list with normal back navigation. FLAG_UPDATE_CURRENT keeps one
		// PendingIntent and refreshes its extras.
		TaskStackBuilder stackBuilder = TaskStackBuilder.from(this);
		stackBuilder.addParentStack(SalesPreorderListActivity.class);
		stackBuilder.addNextIntent(intent);
		contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		
		bindCount=0;
		showNotification=true;
		
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first poll runs at once and then every 5 seconds, until onDestroy shuts the
		// scheduler down.
		scheduler.scheduleAtFixedRate(pollTask, 0, 5,
				TimeUnit.SECONDS);
	}

	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}

	// 待处理订单数增加时发出通知，否则只记录当前数量
	static void updatePreorderNotification(WXPullService service, int count) {
		// lastCount starts at -1, so a first count of 0 is only recorded, while a first count of 3
		// notifies. After that only a rise notifies: 3 then 5 notifies, while 5 then 2 stays
		// silent and lowers the baseline.
		if (count <= service.lastCount) {
			service.lastCount = count;
		} else {
			AppPreferences appPreferences = new AppPreferences(service);
			boolean soundEnabled = appPreferences.milestonePrefs.getBoolean("isWXPreorderNotifSoundEnabled", true);
			boolean vibrateEnabled = appPreferences.milestonePrefs.getBoolean("isWXPreorderNotifVibrateEnabled", false);
			appPreferences.clearCachedPrefs();
			NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
			builder.setContentText(String.format(service.getString(R.string.wx_preorder_notification_content), Integer.valueOf(count)));
			builder.setContentTitle(service.getString(R.string.wx_preorder_notification_title));
			builder.setSmallIcon(R.drawable.icon_ixsalia);
			builder.setContentIntent(service.contentIntent);
			if (soundEnabled) {
				builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}
			if (vibrateEnabled) {
				// The pattern {0, 500} means no delay, then vibrate for 500 ms.
				long[] pattern = new long[2];
				pattern[1] = 500L;
				builder.setVibrate(pattern);
			}
			service.notificationManager.notify(service.notificationId, builder.getNotification());
			service.lastCount = count;
		}
	}

	/**
	 * A fetch failure returns false before storage is touched. The store's database is closed once
	 * the save result is known.
	 */
	public final boolean savePreorders(String orderNo) {
		ArrayList<HashMap<String, Object>> partnerOrders = null;
		try {
			partnerOrders = NotificationServerCommands.getOrderDetails(this,
					orderNo);
		} catch (Exception e) {
			return false;
		}
		PreorderStore store = new PreorderStore(this);
		boolean success = store.saveOrdersWithType(orderNo,
				partnerOrders);
		store.db.close();
		return success;
	}

	/**
	 * @param partnerMobile
	 *            the partner's mobile number
	 */
	public final boolean savePreordersInRange(String partnerMobile, long beginTime,
			long endTime) {
		ArrayList<HashMap<String, Object>> partnerOrders = null;
		try {
			partnerOrders = NotificationServerCommands.getPartnerOrders(this,
					partnerMobile, beginTime, endTime);
		} catch (Exception e) {
			return false;
		}
		PreorderStore store = new PreorderStore(this);
		// Here the fetched range goes to replaceOrders, while savePreorders saves by order number
		// through saveOrdersWithType.
		boolean success = store.replaceOrders(partnerOrders);
		store.db.close();
		return success;
	}

	@Override
	public void onDestroy() {
		Log.i("tag", "onDestory");
		notificationManager.cancel(notificationId);
		scheduler.shutdown();
		super.onDestroy();
	}

	int lastCount = -1;

	/**
	 * Field initializers run in declaration order, so this wraps the already-built
	 * PullServiceHandler that onBind hands to clients.
	 */
	private Messenger messenger = new Messenger(handler);
}
