/*
 * Tests the daily sales report end to end. The launcher starts PushService, and the service
 * schedules its repeating alarms. The daily-report broadcast, handed straight to PushReceiver,
 * posts notification 123456 with the day's figures. Its content intent opens
 * DailyIncomeSumDisplay, which loads today, week and month totals in the background. addSale
 * writes document rows that give the report known amounts, and alarm finds a scheduled alarm by
 * the boolean extra of its broadcast. Other tests cover the week boundary, the login requirement,
 * delivery only once a day and the share popup of the report screen.
 */
package com.ixsalia.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.StartScreen;
import com.ixsalia.purchases.ShopData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

	@Before
	public void setUp() {
		// Robolectric's SystemClock keeps its own clock; setting it to wall-clock time keeps it in
		// step with System.currentTimeMillis, which addSale uses to date its rows.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/**
	 * Inserts one document row dated a minute before now, so it counts for today. fReceived
	 * mirrors the amount, and the handle from ShopData.db() is closed afterwards.
	 */
	private static void addSale(String shopId, int type, String orderNo, double amount, double stockAmount) {
		SQLiteDatabase db = ShopData.db();
		ContentValues v = new ContentValues();
		v.put("nShopID", shopId);
		v.put("nProductTransacType", type);
		v.put("sOrderNo", orderNo);
		v.put("nDateTime", System.currentTimeMillis() - 60000);
		v.put("nProductQty", 1);
		v.put("fAmount", amount);
		v.put("fStockAmount", stockAmount);
		v.put("fReceived", amount);
		v.put("nUserID", 1);
		db.insert("T_PRODUCTDOC", null, v);
		db.close();
	}

	/** The alarm that PushService set for the broadcast carrying extra. */
	private static ShadowAlarmManager.ScheduledAlarm alarm(String extra) {
		AlarmManager alarms = (AlarmManager) RunApp.app().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// Alarms are told apart only by the boolean extra that their saved broadcast intent
			// carries, and the first match is returned.
			if (shadowOf(alarm.operation).getSavedIntent().getBooleanExtra(extra, false)) {
				return alarm;
			}
		}
		// Failing here also serves as the assertion that the alarm was scheduled at all.
		throw new AssertionError("no alarm for " + extra);
	}

	@Test
	public void morningAlarmPostsTheDaysSalesAndOpensTheIncomeComparison() throws Exception {
		// the launcher starts the push service on its way to login
		StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
		RunApp.nextActivity(start, 20000);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
		RunApp.loginDemo();
		String shopId = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
		// With these two rows the expected figures are 30.00 income, 12.00 margin (the 30 amount
		// less the 18 stock amount of this row) and 50.00 expense from the next row.
		addSale(shopId, 100001, "XS001", 30, 18);
		addSale(shopId, 100002, "JH001", 50, 50);

		// the service sets the three alarms
		Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
		// The service is started by hand on the intent the launcher sent, after the login and the
		// seeded rows are in place.
		alarm("auto_upload");
		alarm("auto_backup");
		ShadowAlarmManager.ScheduledAlarm morning = alarm("dailyReport");
		// The report alarm repeats once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, morning.getIntervalMs());

		Intent broadcast = shadowOf(morning.operation).getSavedIntent();
		// The saved broadcast goes to the receiver directly instead of waiting for the alarm to
		// fire.
		new PushReceiver().onReceive(RunApp.app(), broadcast);
		NotificationManager notifications = (NotificationManager) RunApp.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(123456);
		assertNotNull(notification);
		String text = String.valueOf(notification.tickerText);
		assertTrue(text, text.contains("30.00") && text.contains("12.00") && text.contains("50.00"));

		PendingIntent open = notification.contentIntent;
		Intent display = shadowOf(open).getSavedIntent();
		assertEquals(DailyIncomeSumDisplay.class.getName(), display.getComponent().getClassName());
		DailyIncomeSumDisplay screen = RunApp.open(display);
		// The figures load off the main thread, so the test polls for the income before it reads
		// the other fields.
		RunApp.await(() -> "30.00".equals(((TextView) screen.findViewById(R.id.todayincome)).getText().toString()), 10000);
		assertEquals("12.00", ((TextView) screen.findViewById(R.id.todaymargin)).getText().toString());
		assertEquals("50.00", ((TextView) screen.findViewById(R.id.todayexpense)).getText().toString());
		// The month total equals today's 30.00 because the seeded sale is the only income row.
		assertEquals("30.00", ((TextView) screen.findViewById(R.id.thismonthincome)).getText().toString());
		// Opening the report screen has removed the notification.
		assertEquals(null, shadowOf(notifications).getNotification(123456));
	}

	@Test
	public void onASundayThisWeekRunsFromTheMondayBefore() throws Exception {
		RunApp.loginDemo();
		String shopId = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
		java.util.Calendar sunday = java.util.Calendar.getInstance();
		sunday.set(2026, java.util.Calendar.DECEMBER, 13, 15, 0, 0);
		// The test stores this instant under nNowTimeInMillis and then moves the sale to an hour
		// before it. The expected totals hold only if the report screen takes that stored instant
		// as now.
		RunApp.app().getSharedPreferences("settings", 0).edit().putLong("nNowTimeInMillis", sunday.getTimeInMillis()).commit();
		addSale(shopId, 100001, "XS002", 30, 18);
		ShopData.exec("update T_PRODUCTDOC set nDateTime=? where sOrderNo='XS002'", sunday.getTimeInMillis() - 3600000);

		DailyIncomeSumDisplay screen = Robolectric.buildActivity(DailyIncomeSumDisplay.class).setup().get();
		RunApp.await(() -> "30.00".equals(((TextView) screen.findViewById(R.id.todayincome)).getText().toString()), 10000);
		// The sale has to fall inside this week's total as well as today's.
		assertEquals("30.00", ((TextView) screen.findViewById(R.id.thisweekincome)).getText().toString());
	}

	@Test
	public void dailyReportNeedsALoginAndComesOncePerDay() throws Exception {
		NotificationManager notifications = (NotificationManager) RunApp.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent morning = new Intent(RunApp.app(), PushReceiver.class).putExtra("dailyReport", true);

		// logged out: no report, and the screen sends the user to the start screen
		new PushReceiver().onReceive(RunApp.app(), morning);
		assertEquals(null, shadowOf(notifications).getNotification(123456));
		DailyIncomeSumDisplay screen = Robolectric.buildActivity(DailyIncomeSumDisplay.class).setup().get();
		assertTrue(screen.isFinishing());
		assertEquals(StartScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		RunApp.loginDemo();
		new PushReceiver().onReceive(RunApp.app(), morning);
		assertNotNull(shadowOf(notifications).getNotification(123456));
		// After the first report is cancelled, a second broadcast on the same day posts nothing,
		// so the report is limited to one a day.
		notifications.cancel(123456);
		new PushReceiver().onReceive(RunApp.app(), morning);
		assertEquals(null, shadowOf(notifications).getNotification(123456));
	}

	@Test
	public void shareButtonOfTheDailyReportOffersTheShareTargets() throws Exception {
		RunApp.loginDemo();
		new PushReceiver().onReceive(RunApp.app(), new Intent(RunApp.app(), PushReceiver.class).putExtra("dailyReport", true));
		NotificationManager notifications = (NotificationManager) RunApp.app().getSystemService(Context.NOTIFICATION_SERVICE);
		DailyIncomeSumDisplay screen = RunApp.open(shadowOf(shadowOf(notifications).getNotification(123456).contentIntent).getSavedIntent());
		// The screen's background work is allowed to finish before the share popup is opened.
		RunApp.awaitAppThreads(10000);
		RunApp.click(screen, R.id.ui_titlebar_help_btn);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		// each weibo row ends in the share service's answer, here that the network is unavailable
		String unavailable = screen.getString(R.string.umeng_share_update_networkUnavailable);
		for (int row : new int[] { R.id.btnToRenR, R.id.btnToSina, R.id.btnToTenc }) {
			// The toast count is taken before each row, so the wait matches only a toast raised by
			// this row and not the same text left by the previous one.
			int toasts = ShadowToast.shownToastCount();
			shareTo(screen, row);
			RunApp.await(() -> ShadowToast.shownToastCount() > toasts && unavailable.equals(ShadowToast.getTextOfLatestToast()), 5000);
		}
		// 其他 still hands the share to another app
		shareTo(screen, R.id.btnToOthers);
		// The activity started by the last row carries ACTION_SEND.
		assertEquals(Intent.ACTION_SEND, RunApp.nextActivity(screen, 5000).getAction());
	}

	/** Presses 分享 (unless its popup is up) and then the row of the popup. */
	private static void shareTo(DailyIncomeSumDisplay screen, int row) {
		// A row press may close the popup, so it is reopened through the title-bar button when it
		// is not showing. The latest popup is read again because reopening can create a new
		// window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (!popup.isShowing()) {
			RunApp.click(screen, R.id.ui_titlebar_help_btn);
			popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		popup.getContentView().findViewById(row).performClick();
	}
}
