/*
 * Receives broadcast intents and, depending on boolean extras, does up to three jobs for a
 * logged-in user: posting a daily sales notification, starting a data sync on a NetworkThread and
 * starting a backup thread. Login is judged from DatabaseHelper.checkLogin and from the shop and
 * user ids differing from their defaults. The daily report is skipped once a preference flag for
 * today's date is set. Values stored on the instance in onReceive go with it to the handlers and
 * the backup thread, which are constructed with this receiver.
 */
package com.ixsalia.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.NetworkThread;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.product.order.ProductStockOperation;
import com.ixsalia.ui.main201404.b.ShopInfoTable;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.DateFormatUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * With a fixed id, each new daily report replaces the previous one in the notification shade
	 * instead of stacking.
	 */
	private static int notificationId = 123456;
	Context context;
	private ReceiverNetworkClient syncClient;
	/**
	 * Built from the sell-out query and then extended by the purchase query in onReceive; used as
	 * both the ticker and the body text.
	 */
	private String summaryText=null;
	private DecimalFormat moneyFormat = new DecimalFormat("0.00");// 显示金额等

	private final String dailyReportKey = "sDailyReport";
	private final String autoUploadKey = "sAutoUpload";

	static void logCloudTime(String message) {
		Log.e("CloudTime", message);
	}

	/**
	 * The key includes today's date as yyyyMMdd plus the report key, e.g. "cf_DailyReport_" + date
	 * + "__ixsalia__sDailyReport", so a flag written one day is not seen the next. A missing key
	 * reads as false.
	 */
	private static boolean isDailyReportSent(Context context, String reportKey) {

		SharedPreferences preferences = context.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(new Date());
		String dailyReport = "cf_DailyReport_" + date + "__ixsalia__" + reportKey;

		return preferences.getBoolean(dailyReport, false);

	}

	// 店铺的价格类型与已保存的不一致时，更新商品的价格标记并保存新的价格类型
	static void syncPriceType(PushReceiver receiver) {
		DatabaseHelper dbhelper = new DatabaseHelper(receiver.context);
		dbhelper.close();

		ShopInfoTable shopSettings = new ShopInfoTable(receiver.context);
		String priceType = shopSettings.getPriceMode();
		shopSettings.close();

		AppPreferences appPreferences = new AppPreferences(receiver.context);
		// Compares the shop's current price mode with "priceType" in the preferences file named by
		// the shop id (default "-1"). An unsaved value reads as "", so it always counts as a
		// change.
		if (!priceType.equals(appPreferences.context
				.getSharedPreferences(appPreferences.getShopId("-1"), Context.MODE_PRIVATE)
				.getString("priceType", ""))) {
			ProductStockOperation productDao = new ProductStockOperation(receiver.context);
			String priceFlag = null;
			// Mode "0" maps to the fixed-price flag and "1" to the moving-average flag. Any other
			// mode leaves priceFlag null, so no rows change, the type is not saved, and the same
			// comparison differs again on the next call.
			if ("0".equals(priceType)) {
				priceFlag = "{\"bFixedPriceFlag\":\"TRUE\"}";
			} else if ("1".equals(priceType)) {
				priceFlag = "{\"bMovedAveragePriceFlag\":\"TRUE\"}";
			}
			if (priceFlag != null) {
				// Writes the JSON flag into sImage for every product of the shop. It raises
				// nUpdateFlag by 1000 (setting 1000 when null), resets nIsUpdated to 0 and stamps
				// the operation time.
				ProductStockOperation.getDatabase().execSQL(
						"update t_product set sImage=?,nUpdateFlag=case when nUpdateFlag is null then 1000 else nUpdateFlag+1000 end,nIsUpdated=0,nOperationTime=? where nShopID=?",
						new String[] { priceFlag,
								String.valueOf(System.currentTimeMillis()),
								productDao.getShopId() });
				appPreferences.setPriceType(priceType);
			}
			productDao.close();
		}
		appPreferences.clearCachedPrefs();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		AppPreferences appPreferences = new AppPreferences(this.context);
		// The fallback ids "137110" and "101" mean no user is stored. loggedIn is false whenever
		// either one is still the default, whatever checkLogin returns.
		String shopId = appPreferences.getShopId("137110");
		String userId = appPreferences.getUserId("101");
		String username = appPreferences.getUserPassword("");
		String phoneNumber = appPreferences.getUserPhone("");
		appPreferences.clearCachedPrefs();

		DatabaseHelper dbhelper = new DatabaseHelper(this.context);
		long limit[] = dbhelper.checkLogin(phoneNumber, username);
		dbhelper.close();
		// loggedIn also requires the first element returned by checkLogin to be positive.
		boolean loggedIn = limit[0] > 0
				&& !shopId.equals("137110")
				&& !userId.equals("101");// 以判断是否登陆来代替

		dataPath = context.getApplicationInfo().dataDir + "/";

		// ---------------------- 每日早报开始------------------------
		boolean reportIt = intent.getBooleanExtra("dailyReport", false);
		boolean dailySummaryEnabled = false;
		
		// The report needs both a logged-in user and the dailyReport=true extra. The
		// "cf_DailyReportConf" setting defaults to enabled when unset.
		if (loggedIn && reportIt) {
			
			SharedPreferences preferences = context.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
			dailySummaryEnabled = preferences.getBoolean("cf_DailyReportConf", true);
			if(dailySummaryEnabled){
			//获取用户权限表
			String nUserRole;
			SharedPreferences dailyIncomePreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// With "-1" (no stored id) the access check is skipped and access stays false.
			// Otherwise the id is parsed as a long and matched against t_user.
			nUserRole = dailyIncomePreferences.getString("user_id", "-1");
			boolean hasDailyReportAccess = false;
			if(!nUserRole.equals("-1")){
				long nRole = Long.parseLong(nUserRole);
				WindowAccessDao dao = new WindowAccessDao(context);
				// Counts active users whose role has a window-access row for
				// DailyIncomeSumDisplay. Any count above zero grants the report.
				String sql ="select count(*) from " +
			   		        "t_window_access, t_user where " +
			   		        "t_window_access.sClassName='com.ixsalia.notification.DailyIncomeSumDisplay' " +
			   		        "and t_window_access.nUserRole=t_user.nUserRole " +
			   		        " and t_user._id='"+nRole+"' and sIsActive='Y'";
				Cursor curse = dao.db.rawQuery(sql, null);
				if(curse.moveToFirst() && curse.getInt(0)>0){
					hasDailyReportAccess = true;
					curse.close(); 
				}else{
					hasDailyReportAccess = false;
					curse.close(); 
				}
				dao.close();
			}
			if(hasDailyReportAccess){
			if (!isDailyReportSent(context, dailyReportKey)) {
				// 读取开始统计时间和结束统计时间
				SharedPreferences dailyIncome = context.getSharedPreferences(
						"settings", Context.MODE_PRIVATE);

				// 读取当前时间
				Calendar clendar = Calendar.getInstance();
				// Both queries cover local midnight today up to now; e.g. at 08:30 they summarise
				// the first eight and a half hours of the day.
				long lNowTimeInMillis = clendar.getTimeInMillis();

				// 重新初始化当前时间的毫秒数为0点
				clendar.set(Calendar.HOUR_OF_DAY, 0);
				clendar.set(Calendar.MINUTE, 0);
				clendar.set(Calendar.SECOND, 0);
				clendar.set(Calendar.MILLISECOND, 0);
				long lTodayBeginTimeInMillis = clendar.getTimeInMillis();

				// 统计当日销售总额
				DatabaseHelper dbhelper_chukuStatis = new DatabaseHelper(
						this.context);

				// The order type chooses which orders querySalesSummary totals. It is switched to
				// sell-in before the second query on the same helper.
				dbhelper_chukuStatis
						.setOrderType(this.context
								.getString(R.string.order_type_sell_out));

				// 进和出
				Cursor cursor_chuku = dbhelper_chukuStatis.querySalesSummary(
						lTodayBeginTimeInMillis, lNowTimeInMillis,
						0L,
						0L,
						0L);

				// An empty cursor gives the no-sell-out text. Otherwise income, cost and margin
				// from the first row are formatted with two decimals, e.g. 1234.5 becomes
				// "1234.50".
				if (cursor_chuku.getCount() > 0) {
					cursor_chuku.moveToFirst();

					Double fAmountBuy = cursor_chuku.getDouble(cursor_chuku
							.getColumnIndex("fAmount"));
					Double fAmountStock = cursor_chuku.getDouble(cursor_chuku
							.getColumnIndex("fStockAmount"));
					Double fMargin = cursor_chuku.getDouble(cursor_chuku
							.getColumnIndex("fMargin"));

					summaryText = context
							.getString(R.string.notification_income)
							+ moneyFormat.format(fAmountBuy)
							+ context.getString(R.string.notification_cost)
							+ moneyFormat.format(fAmountStock)
							+ context.getString(R.string.notification_margin)
							+ moneyFormat.format(fMargin);
				} else {
					summaryText =context
							.getString(R.string.notification_noSelloutRecord);
				}
				cursor_chuku.close();

				// 统计当日进货总额
				dbhelper_chukuStatis.setOrderType(this.context
						.getString(R.string.order_type_sell_in));

				// 进和出
				Cursor cursor_jinhuo = dbhelper_chukuStatis.querySalesSummary(
						lTodayBeginTimeInMillis, lNowTimeInMillis,
						0L,
						0L,
						0L, false, false);

				if (cursor_jinhuo.getCount() > 0) {
					cursor_jinhuo.moveToFirst();

					Double fAmountBuy = cursor_jinhuo.getDouble(cursor_jinhuo
							.getColumnIndex("fAmount"));
					// The purchase part is appended, so the message always starts with the
					// sell-out part.
					summaryText = summaryText
					+ context.getString(R.string.notification_expense)
							+ moneyFormat.format(fAmountBuy);
				} else {
					summaryText =	summaryText+
					context.getString(R.string.notification_noSellinRecord);
				}
				cursor_jinhuo.close();

				dbhelper_chukuStatis.close();

				SharedPreferences.Editor dailyIncomeEditor = dailyIncome.edit();
				// Stores the end of the summarised window in "settings" under nNowTimeInMillis.
				dailyIncomeEditor.putLong("nNowTimeInMillis",
						lNowTimeInMillis);
				dailyIncomeEditor.commit();

				// -----------在此添加早报的逻辑-------------------

				final NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Notification notification = new Notification(
						R.drawable.icon_ixsalia, summaryText,
						System.currentTimeMillis());

				Intent intent_Notification = new Intent(this.context,
						DailyIncomeSumDisplay.class);
				// With request code 0 and no flags, tapping the notification opens
				// DailyIncomeSumDisplay with no extras.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						this.context, 0,// 对于多个重复的通知，设置requestCode不同，即一个通知对应一个requestCode，
										// 就
										// 能安全的存储多个intent到
										// PendingIntent中而不至于被复盖。
						intent_Notification, 0);

				notification.setLatestEventInfo(this.context,
						context.getString(R.string.notification_title),
						summaryText, pendingIntent);

				notificationManager.notify(notificationId, notification);
				// Sets today's flag after notifying, so later broadcasts on the same date skip the
				// report. The key must match the format built in isDailyReportSent.
				if (!isDailyReportSent(context, dailyReportKey)) {
					SharedPreferences reportPreferences = context.getSharedPreferences("com.ixsalia.milestone_preferences", Context.MODE_PRIVATE);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String date = sdf.format(new Date());
					String dailyReport = "cf_DailyReport_" + date + "__ixsalia__" + dailyReportKey;
					reportPreferences.edit().putBoolean(dailyReport, true).commit();
				}
			}
			}
			}
		}

		// ------------------ 每日早报处理部分结束--------------------

		// 当intent包含autoUploadKey这个参数时且值为true, 再判断是否计划要自动上传数据

		autoUploadTables = intent.getStringExtra("sAutoUploadTables");

		// 取得默认配置的 SharedPreferences 对象
		SharedPreferences synchronousDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		boolean auto_upload = intent.getBooleanExtra("auto_upload", false);

		boolean auto_sync = intent.getBooleanExtra("auto_sync",false);

		appPreferences = new AppPreferences(context);
		boolean synchronousDataType = appPreferences.isAutoUpdateEnabled();
		// Sync starts for a logged-in user if auto_sync is set, or if auto_upload is set and auto
		// update is enabled in preferences.
		if (loggedIn &&((auto_upload && synchronousDataType) || auto_sync)) {
			// 自动上传数据处理
			if (SyncTask.syncNeeded)
				return;
			// The default start is 30 days back: 30L*1000*60*60*24 = 2,592,000,000 ms. The long
			// literal keeps the product from overflowing int.
			autoStartTime = intent.getLongExtra("sAutoStartTime", System.currentTimeMillis()-30L*1000*60*60*24);
			autoEndTime = intent.getLongExtra("sAutoEndTime", System.currentTimeMillis());

			long lCloudServerNowTime = System.currentTimeMillis();
			Log.e("CloudTime", "auto upload open:"
					+ DateFormatUtil.formatDate(lCloudServerNowTime,
							"yyyy-MM-dd HH:mm"));
			// Stops any receiver client this instance holds before a new sync starts.
			if (syncClient != null)
				syncClient.stopReceiver();
			// The result handler wraps the progress handler. Both go to NetworkThread together
			// with the table list and the time range.
			SyncProgressHandler handle = new SyncProgressHandler(this, lCloudServerNowTime);
			SyncResultHandler syncHandler = new SyncResultHandler(this, handle);

			new NetworkThread(handle, context, syncHandler, autoUploadTables, autoStartTime, autoEndTime).start();
		}
		
		boolean auto_backup =  intent.getBooleanExtra("auto_backup", false);
		// Backup needs login, the auto_backup extra and the backup setting. The work runs on
		// ScheduleNextPushThread, not on the broadcast thread.
		if(loggedIn && auto_backup && appPreferences.isBackUpAutoOpen()){
			Log.e("正在自动备份", "正在自动备份"+System.currentTimeMillis());
			
			//新建线程执行备份
			ScheduleNextPushThread bkthread =  new ScheduleNextPushThread(this);
			bkthread.start();
		}
		appPreferences.clearCachedPrefs();
	}
	
	/**
	 * These values are set during onReceive and belong to the instance passed to the handlers and
	 * threads.
	 */
	String autoUploadTables;
	long autoStartTime, autoEndTime;
	String dataPath, cachedText, tableNameBuffer;
}
