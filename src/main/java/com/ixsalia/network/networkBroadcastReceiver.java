/*
 * Receives the results of background network operations, sent as "lq.connection" broadcasts, and
 * passes each result to whichever screen registered the receiver. A caller builds the receiver
 * with a Context and then calls registerAction. onReceive reads an integer operation code from
 * SERVICE_TYPE and a result code from SERVICE_RETURN, and saves both to the "settings"
 * preferences. It then switches on the operation code and checks the receiving Context's class
 * name to update that activity: it stops network clients, dismisses progress dialogs, writes the
 * local database or preferences, and shows toasts, dialogs or notifications. Dispatch relies on
 * the Context given to onReceive being the activity object itself.
 */
package com.ixsalia.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.appDemo4.AlixDemo;
import com.ixsalia.auth.authEmployeeSetting;
import com.ixsalia.charge.ChargeMethodList;
import com.ixsalia.charge.ChargePackageSetting;
import com.ixsalia.charge.ChargeQuestionSelector;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.stock2.ShopDataMigrator;
import com.ixsalia.milestone.BusinessPartner;
import com.ixsalia.milestone.Charge;
import com.ixsalia.milestone.ChargeDisplay;
import com.ixsalia.milestone.LoginActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.ReconciliateActivity;
import com.ixsalia.milestone.RegisterActivity;
import com.ixsalia.milestone.RegisterShopActivity;
import com.ixsalia.milestone.StartScreen;
import com.ixsalia.milestone.activateWebVersion;
import com.ixsalia.milestone.ReconciliateCancelListener;
import com.ixsalia.milestone.ReconciliateStartDownloadListener;
import com.ixsalia.milestone.IncomeSumDismissListener;
import com.ixsalia.milestone.IncomeSumRefreshListener;
import com.ixsalia.milestone.incomeSumActivity;
import com.ixsalia.milestone.inputFeedback;
import com.ixsalia.milestone.ixsalia;
import com.ixsalia.milestone.productChangePrice;
import com.ixsalia.milestone.productList;
import com.ixsalia.milestone.userEdit;
import com.ixsalia.stock.StockList;
import com.ixsalia.stock.StockListWithNoPrice;
import com.ixsalia.sync.Sync;
import com.ixsalia.sync.UploadResponse;
import com.ixsalia.ui.main201404.activity.MainActivity;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.ui.main201404.b.ShopInfoTable;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;

import java.util.Date;

public class networkBroadcastReceiver extends BroadcastReceiver{
	/**
	 * Fixed id for the APK-download notification, so a later successful download replaces the
	 * earlier notification instead of adding a second one.
	 */
	private static int notificationId = 12345;
	
	NotificationManager notificationManager = null;
	Notification notification = null;
	
	/**
	 * The Context passed to the constructor. registerAction registers on it, and the case 13
	 * background notification takes its NotificationManager and PendingIntent from it.
	 */
	Context context = null;
	/**
	 * Read only in case 13's sibling case 11, where it is stopped and cleared if set; nothing here
	 * assigns it.
	 */
	ReceiverNetworkClient helper=null;

	/**
	 * Only stores the Context; the receiver gets no broadcasts until registerAction is called.
	 */
	public networkBroadcastReceiver(Context context) {
		this.context = context;
	}
	
	/**
	 * Builds a filter for one action and registers with a required permission, so only senders
	 * holding that permission are delivered. The null handler makes onReceive run on the main
	 * thread, which the toasts, dialogs and view changes below need.
	 */
	public final void registerAction(String action) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(this, filter, "com.ixsalia.milestone.permission.NETWORK_RESULT", null);
	}
	
	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {

        int nServiceType = 0;
        // Any other action is ignored completely: nothing is stored and no activity is touched.
        if (paramIntent.getAction().equals("lq.connection")) {
			// SERVICE_TYPE arrives as a string. A missing or non-numeric value makes parseInt
			// throw NumberFormatException, which ends onReceive before anything is saved.
			nServiceType = Integer.parseInt(paramIntent.getStringExtra("SERVICE_TYPE"));
			// The hint starts with a space, then gets an operation label here and an outcome label
			// below. Example: type 2 with result "-1" gives a space, the download-all label and
			// the network-failure label. Types 5, 16 and 161 fall to default and get no operation
			// label.
			String resultHint = " ";
			switch (nServiceType) {
			case 1:
				resultHint += paramContext.getString(R.string.UPDATE_UPLOAD);
				break;
			case 2:
				resultHint += paramContext
						.getString(R.string.UPDATE_DOWNLOAD_ALL);
				break;

			case 3:
				resultHint += paramContext.getString(R.string.UPDATE_DOWNLOAD_ADVERTISEMENT);
				break;
			case 4:
				resultHint += paramContext.getString(R.string.UPDATE_DOWNLOAD_DOC_FROMDATE_TODATE);
				break;
			case 6:
				resultHint += paramContext
						.getString(R.string.UPDATE_SHOP_DATA_ALL);
				break;
			case 7:
				resultHint += paramContext
						.getString(R.string.UPDATE_SHOP_DATA_DOC_FROMDATE_TODATE);
				break;
			case 8:
				resultHint += paramContext
						.getString(R.string.UPDATE_CHECK_BOSS_PASSWORD);
				break;
			case 9:
				resultHint += paramContext
						.getString(R.string.UPDATE_CHECK_USER_PASSWORD);
				break;
			case 10:
				resultHint += paramContext.getString(R.string.UPDATE_CHECK_DOC_DATE);
				break;
			case 11:
				resultHint += paramContext
						.getString(R.string.DOWNLOAD_APK);
				break;
			case 12:
				resultHint += paramContext.getString(R.string.auth_uploadButton);
				break;
			case 13:
				resultHint += paramContext.getString(R.string.UPDATE_UPLOAD);
				break;
			case 14:
				resultHint += paramContext
						.getString(R.string.UPDATE_DOWNLOAD_DOC_FROMDATE_TODATE);
				break;
			case 15:
				resultHint += paramContext
						.getString(R.string.UPDATE_DOWNLOAD_DOC_FROMDATE_TODATE);
				break;
				// 201 分享送流量
			case 201:
				resultHint += paramContext.getString(R.string.umeng_share_get_benefit);
				break;
			default:
				break;
			}
			// trim() lets a value such as "1\n" match "1" in every comparison below. A missing
			// extra makes this line throw, before anything is saved.
			String resultService = paramIntent.getStringExtra("SERVICE_RETURN")
					.trim();
			SharedPreferences settings = paramContext
					.getSharedPreferences("settings",
							android.content.Context.MODE_PRIVATE);
			// Both values are committed before dispatch. The userEdit, activateWebVersion,
			// RegisterShopActivity and RegisterActivity handlers read SERVICE_RETURN back from
			// these preferences, with default "0". commit() is synchronous, so they see this
			// broadcast's value rather than an older one.
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("SERVICE_RETURN", resultService);
			editor.putInt("nServiceType", nServiceType);
			editor.commit();
			// resultService string like are "1" or "0" or "-1.."
			if (resultService.equals("1")) {
				// These checks are independent ifs. A code with no branch, such as "-7", adds no
				// outcome label, and the hint keeps only its operation part.
				resultHint += paramContext.getString(R.string.UPDATE_SUCCESS);
			}
			if (resultService.equals("0")) {
				resultHint += paramContext.getString(R.string.UPDATE_FAIL);
				if (nServiceType == 201) {
					paramContext.getString(R.string.umeng_share_stop);
				}
			}
			if (resultService.equals("-1"))
				resultHint += paramContext.getString(R.string.UPDATE_FAIL_NETWORK);
			if (resultService.equals("-2"))
				resultHint += paramContext.getString(R.string.UPDATE_FAIL_UPLOAD_FILE);
			if (resultService.equals("-3"))
				resultHint += paramContext.getString(R.string.UPDATE_FAIL_UPLOAD_SERVER_SYNC);
			if (resultService.equals("-4"))
				resultHint += paramContext.getString(R.string.UPDATE_FAIL_UPLOAD_LOCAL_SYNC);
			if (resultService.equals("-5"))
				resultHint += paramContext.getString(R.string.UPDATE_FAIL_DOWNLOAD_SERVER_SYNC);
			if (resultService.equals("-6"))
				resultHint += paramContext.getString(R.string.UPDATE_FAIL_DOWNLOAD_LOCAL_DOWNLOAD);

			

			// Each case picks its handler by exact class-name match, so a subclass of a listed
			// activity does not match; the instanceof test in case 15 is the one exception. A name
			// built as getPackageName() plus ".X" matches only when the application package equals
			// X's Java package, e.g. "com.ixsalia.milestone" plus ".Charge".
			switch (nServiceType) {
			case 1: {

				// For these two activities, onPause is called directly whatever the result code.
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".Charge")) {
					Charge a = (Charge) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".ixsalia")) {
					ixsalia a = (ixsalia) paramContext;
					a.onPause();
				}
				// 提交意见、反馈
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".inputFeedback")) {
					// The client and dialog are released before finish(). The success toast is
					// shown whatever SERVICE_RETURN holds.
					inputFeedback a = (inputFeedback) paramContext;
					if (a.networkClient != null) {
						a.networkClient.stopReceiver();
						a.networkClient = null;
					}
					if (a.feedbackProgress != null) {
						a.feedbackProgress.dismiss();
						a.feedbackProgress = null;
					}
					String feedbackSuccess = a.getString(R.string.ifj_success);
					Toast.makeText(a, feedbackSuccess, Toast.LENGTH_SHORT).show();
					a.finish();
				}
				// Both class names go through the same userEdit handling.
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".userEdit")
						|| paramContext.getClass().getName()
								.equals(paramContext.getPackageName() + ".user_changePassword")) {
					userEdit a = (userEdit) paramContext;
					if (a.syncClient != null) {
						a.syncClient.stopReceiver();
						a.syncClient = null;
					}
					if (a.progressDialog != null) {
						a.progressDialog.dismiss();
						a.progressDialog = null;
					}
					SharedPreferences setting = a.getSharedPreferences(
							"settings", android.content.Context.MODE_PRIVATE);
					String mainString = setting.getString("SERVICE_RETURN",
							"0");
					// On success, RESULT_OK is set before finish() so the starting activity
					// receives it.
					if (mainString.equals("1")) {
						a.setResult(Activity.RESULT_OK);
						String successInfo = a.getString(R.string.ue_success);
						Toast.makeText(a.getApplicationContext(), successInfo,
								Toast.LENGTH_LONG).show();
						a.finish();
					} else {
						// On failure, the local change is written back. When dirty is set,
						// oldPassword is stored again: role 150001 uses the owner update keyed by
						// shopId and userId, any other role uses the user update. Otherwise the
						// static profile fields are written. The activity stays open with
						// RESULT_CANCELED.
						if(userEdit.dirty){
							DatabaseHelper help = new DatabaseHelper(a);
							if(userEdit.userRole==150001){
								help.updateOwnerPassword(userEdit.shopId, userEdit.userId, userEdit.oldPassword);
							}else{
								help.updateUserPassword(userEdit.userId, userEdit.oldPassword);
							}
							help.close();
						}else{
							DatabaseHelper help = new DatabaseHelper(a);
							help.updateUserInfo(userEdit.userId, userEdit.userName, userEdit.userPhone, userEdit.userEmail, userEdit.userNote);
							help.close();
						}
						a.setResult(Activity.RESULT_CANCELED);
						String failInfo = a.getString(R.string.ue_fail);
						/** 修改密码服务器返回错误 */
						
						Toast.makeText(a.getApplicationContext(), failInfo,
								Toast.LENGTH_LONG).show();
					}
				}
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".activateWebVersion")) {
					activateWebVersion a = (activateWebVersion) paramContext;
					if (a.networkTask4 != null) {
						a.networkTask4.stopReceiver();
						a.networkTask4 = null;
					}
					if (a.progressDialog != null) {
						a.progressDialog.dismiss();
						a.progressDialog = null;
					}
					SharedPreferences setting = a.getSharedPreferences(
							"settings", android.content.Context.MODE_PRIVATE);
					String mainString = setting.getString("SERVICE_RETURN",
							"0");
					// The helper is opened before the branch and closed at the end, so both paths
					// share it and release it.
					DatabaseHelper help = new DatabaseHelper(a);
					if (mainString.equals("1")) {
						a.setResult(Activity.RESULT_OK);
						String successInfo = a.getString(R.string.activate_web_version_success);
						Toast.makeText(a.getApplicationContext(), successInfo,
								Toast.LENGTH_LONG).show();
						a.finish();
					} else {
						// Two separate failure steps: isRetryNeeded turns the web-version flag
						// off, and isNetworkReady writes the charge template from lastSyncTime.
						if(activateWebVersion.isRetryNeeded){
							help.setWebVersionEnabled(false);
						}
						if(activateWebVersion.isNetworkReady){
							help.setChargeTemplate((int) activateWebVersion.lastSyncTime);
						}
						a.setResult(Activity.RESULT_CANCELED);
						String failInfo = a.getString(R.string.activate_web_version_fail);
						/** 开通web版本服务器返回错误 */
						Toast.makeText(a.getApplicationContext(), failInfo,
								Toast.LENGTH_LONG).show();
					}
					help.close();
				}
				// Full class names are used here because these activities live outside the package
				// that getPackageName() names. The raw code goes to the screen to display.
				if (paramContext.getClass().getName().equals("com.ixsalia.charge.ChargePackageSetting")) {
					ChargePackageSetting settingArticleRights = (ChargePackageSetting) paramContext;
					settingArticleRights.showUploadResult(resultService);
				}
				// This activity is handled as a MainRootActivity so it reloads its data after the
				// upload.
				if (paramContext.getClass().getName().equals("com.ixsalia.auth.EmployeeUpdatePassword")) {
					MainRootActivity settingArticleRights = (MainRootActivity) paramContext;
					settingArticleRights.onInitData();
				}
			}
				break;
			case 2: {
				paramContext.getString(R.string.UPDATE_DOWNLOAD_ALL);
				break;
			}
			case 3: {
				paramContext.getString(R.string.UPDATE_DOWNLOAD_ADVERTISEMENT);
				break;
			}
			// Document download by date range. Every listed screen is paused, but only the
			// reconciliation and income screens act on the result, and they reload only on "1".
			case 4: {
				if (paramContext.getClass().getName()
						.equals("com.alipay.android.appDemo4.AlixDemo")) {
					AlixDemo a = (AlixDemo) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".Charge")) {
					Charge a = (Charge) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals("com.ixsalia.charge.ChargeMethodList")) {
					ChargeMethodList a = (ChargeMethodList) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".ixsalia")) {
					ixsalia a = (ixsalia) paramContext;
					a.onPause();
				}


				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".ReconciliateActivity")) {

					if (resultService.equals("1")) {
						
						ReconciliateActivity a = (ReconciliateActivity) paramContext;
						a.onPause();
						a.loadReconciliation();

					}
					else {
						ReconciliateActivity a = (ReconciliateActivity) paramContext;
						a.onPause();
					}
				}
				// 对账收款报表
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".incomeSumActivity")) {

					if (resultService.equals("1")) {
						SharedPreferences retrivesetting = paramContext.getSharedPreferences("settings",
								android.content.Context.MODE_PRIVATE);
						// With no stored order_type the default "" never equals the label, so the
						// loadSummary branch runs.
						String orderType = retrivesetting.getString("order_type", "");
						// 如果[点菜单]页面选择的是[点菜单]
						if (orderType.equals(paramContext.getString(R.string.order_type_order_list))) {
							// The stored value is compared with a localized resource string, so it
							// must have been saved as that same localized text. The search runs
							// through the screen's own click listener, as if the button had been
							// tapped.
							incomeSumActivity a = (incomeSumActivity) paramContext;
							a.onPause();
							a.searchClickListener.onClick(a.searchButton);
						} else {
							incomeSumActivity a = (incomeSumActivity) paramContext;
							a.onPause();
							a.loadSummary();
						}

					}
					else {
						incomeSumActivity a = (incomeSumActivity) paramContext;
						a.onPause();
					}
				}
			}
				break;
			// Shop registration result, followed by user registration completion.
			case 5: {
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".RegisterShopActivity")) {
					RegisterShopActivity a = (RegisterShopActivity) paramContext;
					// A finishing activity is skipped entirely: no preferences, database rows,
					// dialog dismissal or client shutdown happen for it.
					if (!a.isFinishing()) {
						SharedPreferences setting = a.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE);
						String mainString = setting.getString("SERVICE_RETURN", "0");
						if (mainString.equals("1")) {
							SharedPreferences.Editor shopEditor = setting.edit();
							// Index 0 holds the shop id and index 1 the user id. Appending ""
							// turns them into strings, e.g. {7, 42} gives "7" and "42".
							shopEditor.putString("shop_id", a.shopAndUserIds[0] + "");
							shopEditor.putString("user_id", a.shopAndUserIds[1] + "");
							shopEditor.putString("user_password", a.password);
							shopEditor.putString("user_phone", a.phone);
							shopEditor.commit();
							// 记录到账户表
							DatabaseHelper h = new DatabaseHelper(a);
							h.recordAccount(a.shopAndUserIds[1]);
							h.close();
							// The new user id becomes the boss id, and the price type is copied
							// from the shop info table. The cached preferences are then cleared so
							// later reads see these values.
							AppPreferences bossStore = new AppPreferences(a);
							bossStore.setBossId(a.shopAndUserIds[1]);
							ShopInfoTable stb = new ShopInfoTable(a);
							bossStore.setPriceType(stb.getPriceMode());
							stb.close();
							bossStore.clearCachedPrefs();
							// 初始化表
							ShopDataMigrator sd = new ShopDataMigrator(a);
							ShopDataMigrator.migrate101Data(a.shopAndUserIds[0], a.shopAndUserIds[1]);
							ShopDataMigrator.initCostItems();
							ShopDataMigrator.initUser(a.shopAndUserIds[1], a.shopName);
							sd.migrate();
							a.startNetworkRequest("t_user");

							// The user table request is issued before the screen switch, and this
							// activity finishes so Back does not return to registration.
							Intent intent = new Intent();
							intent.setClass(a, MainActivity.class);
							a.startActivity(intent);
							a.finish();

						} else if (mainString.equals("0")) {
							a.saveCredentials(setting);
							String failInfo = a.getString(R.string.rj_fail_phone);
							Toast.makeText(a.getApplicationContext(), failInfo,
									Toast.LENGTH_LONG).show();
						} else if (mainString.equals("-1")) {
							a.saveCredentials(setting);
						} else if ("-2".equals(mainString)) {
							a.saveCredentials(setting);
							CommonUtil2.showToast(a, R.string
									.ui_201408_charge_inviter_phone_fail_phone);
						} else {
							a.saveCredentials(setting);
							CommonUtil2.showToast(a, "\u672a\u77e5\u9519\u8bef:" + mainString);
							System.out.println("\u672a\u77e5\u9519\u8bef:" + mainString);
						}
						// This cleanup runs after every outcome, success included. Clearing
						// registering allows another attempt.
						if (a.progressDialog != null) {
							a.progressDialog.dismiss();
							a.progressDialog = null;
						}
						if (a.networkClient != null) {
							a.networkClient.stopReceiver();
							a.networkClient = null;
						}
						a.registering = false;
					}

				}
				// 注册用户，完善资料
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".RegisterActivity")) {
					// The client and progress dialog are released before the result is read,
					// whatever the result is.
					RegisterActivity a = (RegisterActivity) paramContext;
					if (a.networkClient != null) {
						a.networkClient.stopReceiver();
						a.networkClient = null;
					}
					if (a.progressDialog != null) {
						a.progressDialog.dismiss();
						a.progressDialog = null;
					}
					SharedPreferences setting = a.getSharedPreferences("settings",
							android.content.Context.MODE_PRIVATE);
					String mainString = setting.getString("SERVICE_RETURN", "0");
					
					// The user fields are committed to preferences whatever the outcome, so they
					// are kept after a failure as well.
					SharedPreferences.Editor userEditor = setting.edit();
					userEditor.putString("user_id", a.userId);
					userEditor.putString("user_phone", a.phone);
					userEditor.putString("user_password", a.password);
					userEditor.putString("user_name", a.userName);
					userEditor.commit();
					
					// On success the account is recorded, the user table is requested, and the app
					// is marked registered before finish(). On failure the account is recorded as
					// failed; only "0" shows a toast, and the activity stays open.
					if (mainString.equals("1")) {
						DatabaseHelper help = new DatabaseHelper(a);
						help.recordAccount(a.accountId);
						help.close();
						a.startNetworkRequest("t_user");
						
						Toast.makeText(
								a.getApplicationContext(),
								a.getString(R.string.rj_success), Toast.LENGTH_SHORT
										).show();
						
						AppPreferences appPreferences = new AppPreferences(a);
						appPreferences.setRegistered(true);
						appPreferences.clearCachedPrefs();
						
						a.finish();
					} else {
						DatabaseHelper help = new DatabaseHelper(a);
						help.recordFailedAccount(a.accountId);
						help.close();
						if (mainString.equals("0")) {
							Toast.makeText(
									a.getApplicationContext(),
									a.getString(R.string.rj_fail_phone), Toast.LENGTH_LONG)
									.show();
						}
					}
				}
				break;
			}
			case 6: {
				paramContext.getString(R.string.UPDATE_SHOP_DATA_ALL);
				break;
			}
			case 7: {
				paramContext.getString(R.string.UPDATE_SHOP_DATA_DOC_FROMDATE_TODATE);
				// The reconciliation screen handles a shop-data date-range download the same way
				// as case 4.
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".ReconciliateActivity")) {

					if (resultService.equals("1")) {
						
						ReconciliateActivity a = (ReconciliateActivity) paramContext;
						a.onPause();
						a.loadReconciliation();

					}
					else {
						ReconciliateActivity a = (ReconciliateActivity) paramContext;
						a.onPause();
					}
				}
				break;
			}
			case 8: {
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".RegisterActivity")) {
				}
				break;
			}
			// Cases 9, 16 and 161 all hand the result to LoginActivity in the same way.
			case 9: {
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".LoginActivity")) {
					LoginActivity a = (LoginActivity) paramContext;
					a.onServiceReturn();
				}
				break;
			}
			case 16: {
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".LoginActivity")) {
					LoginActivity a = (LoginActivity) paramContext;
					a.onServiceReturn();
				}
				break;
			}
			case 161: {
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".LoginActivity")) {
					LoginActivity a = (LoginActivity) paramContext;
					a.onServiceReturn();
				}
				break;
			}
			case 10: {
				// 只有是否检查单据日期成功才进行判断单据日期是否合法
				if (resultService.equals("1")
						&& (paramContext.getClass().getName()
								.equals(paramContext.getPackageName() + ".ReconciliateActivity")
						|| paramContext.getClass().getName()
								.equals(paramContext.getPackageName() + ".incomeSumActivity"))) {
					
					// SERVICE_RETURN_VALUE holds two millisecond times as "start,end"; e.g.
					// "1000,5000" gives 1000 and 5000. Without a comma, indexOf returns -1 and
					// substring throws.
					String datetime = paramIntent
							.getStringExtra("SERVICE_RETURN_VALUE");
					int commaIndex = datetime.indexOf(",");

					String start = datetime.substring(0, commaIndex);
					String end = datetime.substring(commaIndex + 1,
							datetime.length());


					long ixsalia_start = Long.parseLong(start);
					long ixsalia_end = Long.parseLong(end);
					if (paramContext.getClass().getName()
							.equals(paramContext.getPackageName() + ".ReconciliateActivity")) {
						ReconciliateActivity a = (ReconciliateActivity) paramContext;
						a.onPause();

						// The local and server ranges are formatted as yy-MM-dd, so two times on
						// the same day compare equal even if their milliseconds differ.
						String androidStart = (String) DateFormat.format(
								"yy-MM-dd", ReconciliateActivity.beginTime);
						String androidEnd = (String) DateFormat.format("yy-MM-dd",
								ReconciliateActivity.endTime);

						// 传过来的日期转换为字符串，添加到dialog
						String serviceStart = (String) DateFormat.format(
								"yy-MM-dd", ixsalia_start);
						String serviceEnd = (String) DateFormat.format("yy-MM-dd",
								ixsalia_end);
						
						// The positive button always closes via ReconciliateCancelListener. The
						// download button is added only when the check below passes.
						AlertDialog.Builder dialog = new AlertDialog.Builder(a)
						.setTitle(R.string.r_CheckDocDate_Title);
						dialog.setMessage(a.getString(R.string.r_CheckDocDate_Content)
										+ serviceStart
										+ a.getString(R.string.r_CheckDocDate_Content_Connector)
										+ serviceEnd
										+ a.getString(R.string.r_CheckDocDate_Content_Notice))
						.setPositiveButton(R.string.r_CheckDocDate_Positive, new ReconciliateCancelListener(a));

						// 服务器的日期范围覆盖本地范围或与之相同时才可下载
						if ((ixsalia_start <= ReconciliateActivity.beginTime && ixsalia_end >= ReconciliateActivity.endTime)
								|| (androidStart.equals(serviceStart) && androidEnd
										.equals(serviceEnd))) {
							// The server range is kept in static fields before the download button
							// is offered.
							ReconciliateActivity.lastBeginTime = ixsalia_start;
							ReconciliateActivity.lastEndTime = ixsalia_end;
							dialog.setNegativeButton(R.string.r_CheckDocDate_Negative, new ReconciliateStartDownloadListener(a));
						}
						dialog.show();
					}
					// 对账收款报表
					else if (paramContext.getClass().getName()
							.equals(paramContext.getPackageName() + ".incomeSumActivity")) {
						// Same check as above, using the income screen's own static range fields
						// and listeners.
						incomeSumActivity a = (incomeSumActivity) paramContext;
						a.onPause();

						String androidStart = (String) DateFormat.format(
								"yy-MM-dd", incomeSumActivity.startTime);
						String androidEnd = (String) DateFormat.format("yy-MM-dd",
								incomeSumActivity.endTime);

						// 传过来的日期转换为字符串，添加到dialog
						String serviceStart = (String) DateFormat.format(
								"yy-MM-dd", ixsalia_start);
						String serviceEnd = (String) DateFormat.format("yy-MM-dd",
								ixsalia_end);
						
						AlertDialog.Builder dialog = new AlertDialog.Builder(a)
						.setTitle(R.string.r_CheckDocDate_Title);
						dialog.setMessage(a.getString(R.string.r_CheckDocDate_Content)
								+ serviceStart
								+ a.getString(R.string.r_CheckDocDate_Content_Connector)
								+ serviceEnd
								+ a.getString(R.string.r_CheckDocDate_Content_Notice))
						.setPositiveButton(R.string.r_CheckDocDate_Positive, new IncomeSumDismissListener(a));

						// 服务器的日期范围覆盖本地范围或与之相同时才可下载
						if ((ixsalia_start <= incomeSumActivity.startTime && ixsalia_end >= incomeSumActivity.endTime)
								|| (androidStart.equals(serviceStart) && androidEnd
										.equals(serviceEnd))) {
							incomeSumActivity.lastFromTime = ixsalia_start;
							incomeSumActivity.lastToTime = ixsalia_end;
							dialog.setNegativeButton(R.string.r_CheckDocDate_Negative, new IncomeSumRefreshListener(a));
						}
						dialog.show();
					}
				}
				// 如果检查单据日期不成功
				else {
					if (paramContext.getClass().getName()
							.equals(paramContext.getPackageName() + ".ReconciliateActivity")) {
						ReconciliateActivity a = (ReconciliateActivity) paramContext;
						a.onPause();
					}
					if (paramContext.getClass().getName()
							.equals(paramContext.getPackageName() + ".incomeSumActivity")) {
						incomeSumActivity a = (incomeSumActivity) paramContext;
						a.onPause();
					}
				}
				break;
			}
			// APK download: a notification is posted only on "1", and any other code does nothing.
			case 11: {
					if(resultService.equals("1")){		
						if(helper!=null){
							helper.stopReceiver();
							helper=null;
						}
						// The notification uses the old constructor and setLatestEventInfo.
						// Tapping it launches StartScreen through a PendingIntent with request
						// code 0. The fixed notificationId replaces any earlier download notice.
						Notification notf = new Notification();
						notf.icon = R.drawable.icon_ixsalia;
						notf.tickerText = paramContext.getString(R.string.nus_pls_update);
						Intent intent = new Intent();		
						intent.setClass(paramContext, StartScreen.class);
		
						PendingIntent contentIntent = PendingIntent
								.getActivity(paramContext, 0, intent, 0);
						notf.setLatestEventInfo(paramContext,
								paramContext.getString(R.string.nus_noti_title), paramContext.getString(R.string.nus_download_finished),
								contentIntent);
						NotificationManager nm = (NotificationManager) paramContext
								.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
						nm.notify(notificationId, notf);
					}
				
				break;
			}
			case 12: {
				// The settings screen receives the raw result code to interpret.
				if (paramContext.getClass().getName().equals("com.ixsalia.auth.authEmployeeSetting")) {
					authEmployeeSetting settingArticleRights = (authEmployeeSetting) paramContext;
					settingArticleRights.onUploadResult(resultService);
				}
				break;
			}
			case 13: {
				System.out.println("current class is "+paramContext.getClass().getName());
				// Upload result: Sync is paused, UploadResponse updates its views, and any other
				// Context gets a status-bar notification.
				if (paramContext.getClass().getName().equals("com.ixsalia.sync.Sync")) {
					Sync a = (Sync) paramContext;
					a.onPause();
				}
				else if(paramContext.getClass().getName().equals("com.ixsalia.sync.UploadResponse")){
					UploadResponse le = (UploadResponse)paramContext;
					// The dialog is dismissed but the field keeps its reference.
					if(le.progressDialog!=null){
						le.progressDialog.dismiss();
					}
					// Only "1", "-2" and "-3" change the views; any other code leaves them as they
					// were. "-2" marks the file upload as failed and hides the sync row. "-3"
					// marks the upload as successful but server processing as failed, with a retry
					// button.
					if(resultService.equals("1")){
						le.uploadDataLayout.setVisibility(View.VISIBLE);
						le.uploadDataIcon.setImageResource(R.drawable.right);
						le.uploadDataText.setText(R.string.local_upload_success);
						le.uploadDataButton.setVisibility(View.GONE);
						le.syncLayout.setVisibility(View.VISIBLE);
						le.syncText.setText(R.string.upload_service_deal_success);
						le.syncIcon.setImageResource(R.drawable.right);
						le.syncButton.setVisibility(View.GONE);
					}else if(resultService.equals("-2")){
						le.uploadDataLayout.setVisibility(View.VISIBLE);
						le.uploadDataIcon.setImageResource(R.drawable.error);
						le.uploadDataText.setText(le.getString(R.string.local_upload_error));
						le.uploadDataButton.setVisibility(View.VISIBLE);
						le.syncLayout.setVisibility(View.GONE);
					}else if(resultService.equals("-3")){
						le.uploadDataLayout.setVisibility(View.VISIBLE);
						le.uploadDataIcon.setImageResource(R.drawable.right);
						le.uploadDataText.setText(R.string.local_upload_success);
						le.uploadDataButton.setVisibility(View.GONE);
						le.syncLayout.setVisibility(View.VISIBLE);
						le.syncText.setText(le.getString(R.string.service_deal_error));
						le.syncIcon.setImageResource(R.drawable.error);
						le.syncButton.setVisibility(View.VISIBLE);
					}
					
				}
				else {
					// This branch covers any other Context, including screens unrelated to upload.
					NotificationManager nm = (NotificationManager) this.context
							.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
					CharSequence note = "";
					// Set the info for the views that show in the notification
					// panel.
					if (resultService.equals("1")) {
						// The success text has the current local time appended, so repeated
						// notices can be told apart.
						note = paramContext.getString(R.string.auto_upload_success_info)+new Date().toLocaleString();
					} else {
						note = paramContext.getString(R.string.auto_upload_success_info_1);}
					Notification notf = new Notification(
							R.drawable.icon_ixsalia, note,
							System.currentTimeMillis());
		
					Intent intent = new Intent();
					// Only a failure gives the intent a target and a responseCode extra, so
					// tapping opens UploadResponse with the code; after a success the intent names
					// no activity.
					if (!resultService.equals("1")) {
						intent.setClass(paramContext,
								UploadResponse.class);
						intent.putExtra("responseCode", resultService);
					}
		
					PendingIntent contentIntent = PendingIntent
							.getActivity(this.context, 0, intent, 0);
		
					notf.setLatestEventInfo(this.context,
							paramContext.getString(R.string.auto_upload_notification_title), note,
							contentIntent);
					// Auto-cancel removes the notice when tapped. Fixed id 130725 makes each
					// upload result replace the previous one.
					notf.flags=Notification.FLAG_AUTO_CANCEL;
					// Pass the Notification to the NotificationManager:
					nm.notify(130725, notf);
				}
				break;
			}
			// Download completion: each listed screen is paused. MainActivity is matched by exact
			// name and reloads through MainRootActivity.
			case 14: {
				if (paramContext.getClass().getName()
						.equals("com.ixsalia.sync.Sync")) {
					Sync a = (Sync) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals("com.ixsalia.milestone.productChangePrice")) {
					productChangePrice settingArticleRights = (productChangePrice) paramContext;
					settingArticleRights.onPause();
				}
				// 关闭问卷调查
				if (paramContext.getClass().getName()
						.equals("com.ixsalia.charge.ChargeQuestionSelector")) {
					ChargeQuestionSelector a = (ChargeQuestionSelector) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals("com.alipay.android.appDemo4.AlixDemo")) {
					AlixDemo a = (AlixDemo) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals("com.ixsalia.milestone.ChargeDisplay")) {
					ChargeDisplay a = (ChargeDisplay) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals(paramContext.getPackageName() + ".ixsalia")) {
					ixsalia a = (ixsalia) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName().equals("com.ixsalia.ui.main201404.activity.MainActivity")) {
					MainRootActivity settingArticleRights = (MainRootActivity) paramContext;
					settingArticleRights.onInitData();
				}
				break;
			}
			case 15: {
				if (paramContext.getClass().getName()
						.equals("com.ixsalia.sync.Sync")) {
					// Sync records the download time in the database before it is paused.
					DatabaseHelper help = new DatabaseHelper(paramContext);
					help.updateDownloadTime();
					help.close();
					Sync a = (Sync) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals("com.ixsalia.milestone.BusinessPartner")) {
					BusinessPartner a = (BusinessPartner) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals("com.ixsalia.milestone.productList")) {
					productList a = (productList) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals("com.ixsalia.stock.StockList")) {
					StockList a = (StockList) paramContext;
					a.onPause();
				}
				if (paramContext.getClass().getName()
						.equals("com.ixsalia.stock.StockListWithNoPrice")) {
					StockListWithNoPrice a = (StockListWithNoPrice) paramContext;
					a.onPause();
				}
				// instanceof matches MainRootActivity and every subclass of it, unlike the exact
				// name checks above, so all of them reload their data.
				if (paramContext instanceof MainRootActivity) {
					MainRootActivity a = (MainRootActivity) paramContext;
					a.onInitData();
				}
				break;
			}
			default:
				break;
		}
		}
	}
}
