/*
 * Login screen that checks a phone number and password against the local database, stores the shop
 * id, user id, phone and password digest in the "settings" preferences, and then opens the main
 * screen or the arrears screen. A login attempt starts in LoginButtonListener, where checkLogin
 * returns a pair: the first element is a shop id when positive, -1 for a wrong password, or -2 for
 * an online login. The -2 path clears the stored credentials and posts a NetworkStarter, and
 * onServiceReturn later reads SERVICE_RETURN to finish the attempt. Both paths end in loginUser,
 * which picks the next screen. onCreate can call loginUser at once to log in automatically.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.crypto.DigestUtil;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.stock2.ServerSyncSetting;
import com.ixsalia.stock2.ShopDataMigrator;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.ui.main201404.activity.MainActivity;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.ui.main201404.activity.UserArrears;
import com.ixsalia.ui.main201404.b.ShopInfoTable;
import com.ixsalia.ui.main201404.b.UserTable;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.NetworkUtils;

import java.security.NoSuchAlgorithmException;

public class LoginActivity extends MainRootActivity {
	EditText phoneEditText;
	EditText passwordEditText;
	Button loginButton;
	private Button registerButton;
	
	
	/**
	 * Trimmed input from the last login click. onServiceReturn reuses these after the online
	 * check, so they must still hold the raw entered text when it runs.
	 */
	String phone;
	String password;
	/**
	 * Together with the pattern-account phone resource, this marks the shared default account.
	 * Manual login rejects it and the phone field is never prefilled with it.
	 */
	static public String DEFAULT_PHONE = "1371001";
	static public String DEFAULT_PASSWORD = "123456";
	public static String loginPhone;
	/**
	 * Created lazily and shared by loginUser and RegisterButtonListener, so its target class is
	 * whatever the last setClass call chose.
	 */
	private Intent intent;
	private View passwordLayout;
	/**
	 * True when opened from the main screen or the register screen. In that case the back key
	 * behaves normally and the finish animation runs.
	 */
	boolean fromMain;
	ConfirmDialogBuilder dialogBuilder;
	Dialog dialog;
	AppPreferences userStore;
	
	/**
	 * Static pointer to the live login screen, set in onCreate and cleared in finish.
	 */
	public static Activity currentActivity2 = null;
	/**
	 * Shown only during an online login, and dismissed and nulled in onServiceReturn.
	 */
	Dialog progressDialog = null;
	
	/**
	 * 登录到指定帐号
	 */
	final void loginUser(final long userId) {
		startSync();
		SyncTask.syncNeeded = false;
			// 设置用户名
			UserTable userTable = new UserTable(LoginActivity.this);
			// Copies the user name from the user table into userStore. If no row matches the id,
			// the stored name is left unchanged.
			Cursor cursor = userTable.queryById(userId + "");
			if (cursor.moveToFirst()) {
				String userName = cursor.getString(cursor.getColumnIndex("sUserName"));
				userStore.setUserName(userName);
			}
			cursor.close();
			userTable.close();

		if (intent == null) {
			intent = new Intent();
		}
		// The pattern account's user id, taken from resources as a string and compared as text
		// with userId below.
		final String defaultId = getString(R.string.ui_201404_patternAccount_userID);
		// The default account goes straight to MainActivity with the pattern user id as boss id.
		// It skips the server-sync, balance and trial checks.
		if (isDefaultAccount(userStore.getUserPhone(""))) {
			userStore.setBossId(Long.parseLong(defaultId));
			intent.setClass(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			ServerSyncSetting ss = new ServerSyncSetting(this);
			Object[] settingServerSync = ss.getServerSyncInfo();
			ss.close();
			// A non-null first entry in the server-sync info hands control to startServerSync, and
			// no screen is started from here.
			if (settingServerSync[0] != null) {
				startServerSync();
			} else {

				ShopInfoTable shopInfo = new ShopInfoTable(this);
				// The boss id is the shop row's nUserID. It stays 0 when the stored shop id, "-1"
				// by default, matches no row.
				Cursor cursorShop = shopInfo.queryById(userStore.getShopId("-1"));
				
				long bossId = 0;
				if(cursorShop.moveToFirst())
					bossId = cursorShop.getLong(cursorShop.getColumnIndex("nUserID"));
				
				cursorShop.close();
				shopInfo.close();
				
				userStore.setBossId(bossId);
				
				if (!defaultId.equals(userId + "")) {
					DatabaseHelper db = new DatabaseHelper(LoginActivity.this);
					// 有余额或仍在30天试用期内则可进入主界面
					boolean arrear = db.getUserBalance(userId) >= 0 || db.getTrialStartTime() + 2592000000L > System.currentTimeMillis();
					db.close();
					
					if (arrear) {
						intent.setClass(LoginActivity.this, MainActivity.class);
					} else {
						intent.setClass(LoginActivity.this, UserArrears.class);
					}
				} else {
					intent.setClass(LoginActivity.this, MainActivity.class);
				}
				// Closes any running MainActivity so that only the instance started below remains.
				if (MainActivity.currentActivity4 != null && !MainActivity.currentActivity4.isFinishing()) {
					MainActivity.currentActivity4.finish();
				}
				
				NetworkUtils.triggerAutoUpload(this, null);
				
				// finish runs before startActivity. finish also writes the pattern-account
				// credentials when no user id is stored.
				finish();
				startActivity(intent);
				
			}
		}
	}

	
	/**
	 * 服务器要求清空数据时,在本界面显示清空数据对话框
	 */
	private void startServerSync() {
		// The guard means repeated calls from the same instance start the sync only once.
		if (currentActivity != this) {
			currentActivity = this;
			startSync();
		}
	}

	/**
	 * A null phone returns false, because equals is called on the non-null constants.
	 */
	private boolean isDefaultAccount(final String phone) {
		return DEFAULT_PHONE.equals(phone) || getString(R.string.ui_201404_patternAccount_phone).equals(phone);
	}

	/**
	 * 退出程序
	 */
	void exitApp() {
		finish();
		if (MainActivity.currentActivity4 != null) {
			MainActivity.currentActivity4.finish();
		}
		System.exit(0);
	}

	/**
	 * Writes the pattern account's phone, shop id, user id and password digest into "settings" and
	 * returns that shop id, which onCreate uses to decide on auto-login. If the digest throws, the
	 * user_password key keeps its old value. commit writes synchronously.
	 */
	final String saveCredentials(){
		SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor settings_editors = sp.edit();
		settings_editors.putString("user_phone", getString(R.string.ui_201404_patternAccount_phone));
		String shopId = getString(R.string.ui_201404_patternAccount_shopID);
		settings_editors.putString("shop_id", shopId);
		settings_editors.putString("user_id", getString(R.string.ui_201404_patternAccount_userID));
		try {
			settings_editors.putString("user_password", DigestUtil.digest(getString(R.string.ui_201404_patternAccount_password)));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		settings_editors.commit();
		return shopId;
	}

	@Override
	public final void overrideFinishAnimation() {
		// The parent's finish animation runs only when the screen was opened from the main or
		// register screen.
		if (fromMain) {
			super.overrideFinishAnimation();
		}
	}

	@Override
	public void finish() {
		super.finish();

		currentActivity2 = null;
		
		// When no user id is stored ("-1" default), the pattern-account credentials are written,
		// so later reads of "settings" find that account.
		if ("-1".equals(getUtil().getUserId("-1"))) {
			saveCredentials();
		}
	}
	
	/**
	 * Callback after an online login. SERVICE_RETURN "1" means the phone and password matched and
	 * "0" means no network. Any other value clears the credentials without showing a dialog.
	 */
	public final void onServiceReturn() {
		if (!isFinishing()) {
			SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
			String serviceReturn = sp.getString("SERVICE_RETURN", "0");
			SharedPreferences.Editor settings_editor = sp.edit();
			if (serviceReturn.equals("1")) { // 帐号密码匹配
				DatabaseHelper db = new DatabaseHelper(LoginActivity.this);
				// Repeats the local check with the phone and password kept from the click. Its
				// shop id and user id become the stored ones.
				long[] loginResult = db.checkLogin(phone, password);
				settings_editor.remove("shop_id");
				settings_editor.remove("user_id");
				settings_editor.putString("shop_id", loginResult[0] + "");
				settings_editor.putString("user_id", loginResult[1] + "");
				String storedPassword = password;
				try {
					storedPassword = DigestUtil.digest(password);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				settings_editor.putString("user_password", storedPassword);
				settings_editor.putString("user_phone", phone);
				settings_editor.commit();
				
				final ShopDataMigrator migrator = new ShopDataMigrator(LoginActivity.this);
				// Deletes the default user before the database refresh and before the price mode
				// is read.
				ShopDataMigrator.deleteDefaultUser();
				migrator.close();
				
				db.refreshAfterLogin();
				
				db.close();
				
				ShopInfoTable stb = new ShopInfoTable(this);
				userStore.setPriceType(stb.getPriceMode());
				stb.close();
				
				loginUser(loginResult[1]);
			} else { // 帐号密码不匹配
				// 清空已有信息
				settings_editor.remove("shop_id");
				settings_editor.remove("user_id");
				settings_editor.remove("user_password");
				settings_editor.remove("user_phone");
				settings_editor.remove("SERVICE_RETURN");
				settings_editor.commit();
				
				// When opened from the main screen, the pattern account is written back right
				// after clearing, so the main screen still finds credentials.
				if (getIntent().getBooleanExtra("isMain", false)) {
					saveCredentials();
				}
				
				if (serviceReturn.equals("0")) {// 未联网
					dialog = dialogBuilder.create(R.string.l_loginAlertTitle, R.string.l_loginAlertFeedback, R.string.l_loginAlertButton, 0, false, null);
					dialog.show();
				}
			}
			
			// These cleanups run on every outcome, matched or not, as long as the activity is not
			// finishing.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (networkClient != null) {
				networkClient.stopReceiver();
				networkClient = null;
			}
		}
	}
	
	/**
	 * 帐号登陆按钮监听
	 */
	OnClickListener passwordLayoutListener = new LoginPasswordToggleListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stays null unless the saved-login branch runs, so the prefill near the end of onCreate
		// only applies there.
		String savedPhone = null;
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "login");
		currentActivity2 = this;
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201404_login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);
		dialogBuilder = new ConfirmDialogBuilder(this);
		userStore = new AppPreferences(this);
		Button backBtn = (Button) findViewById(R.id.ui_titlebar_back_btn);
		backBtn.setOnClickListener(backListener);
		((TextView) findViewById(R.id.ui_titlebar_txt))
				.setText(R.string.l_login);
		findViewById(R.id.l_default_login).setOnClickListener( defaultLoginListener);
		((TextView)findViewById(R.id.l_info)).setOnClickListener(infoListener);
		passwordLayout = findViewById(R.id.l_passwordLayout);
		passwordLayout.setOnClickListener(passwordLayoutListener);
		loginButton = (Button) findViewById(R.id.l_login);
		loginButton.setOnClickListener(new LoginButtonListener());
		registerButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		registerButton.setOnClickListener(new RegisterButtonListener());
		registerButton.setText(R.string.l_register_shop);
		setTitleBarViews(backBtn, R.drawable.ixsalia_201404_return_arrow,
				registerButton, R.drawable.ixsalia_201404_ico_freeregistration);
		phoneEditText = (EditText) findViewById(R.id.l_userPhone);
		passwordEditText = (EditText) findViewById(R.id.l_password);
		// This local phone shadows the field; the field is only set by a login click.
		String phone = userStore.getUserPhone("");
		if(!isDefaultAccount(phone)){
			phoneEditText.setText(phone);
		}
		
		//如果用户从主界面过来，则注册和登陆按钮功能照常
		if (getIntent().getBooleanExtra("isMain", false)) {
			fromMain = true;
		} else {
			//否则，如果从注册界面过来，则登录按钮功能照常，并隐藏注册按钮功能
			fromMain = getIntent().getBooleanExtra("isRegister", false);
			if (fromMain) {
				registerButton.setVisibility(View.GONE);
			} else {
				// Auto-login happens in two cases. The first is a single shop, where the pattern
				// credentials are saved first. The second is when saving the login is enabled, the
				// stored phone and password pass checkLogin, and the stored shop and user ids are
				// not both "1".
				boolean shouldAutoLogin = false;
				ShopInfoTable shopInfo = new ShopInfoTable(this);
				boolean isSingleShop = shopInfo.isSingleShop();
				shopInfo.close();
				
				String shopId = null;
				if (isSingleShop) {
					shouldAutoLogin = true;
					shopId = saveCredentials();
				} else {
					if (userStore.isLogOnConfSave()) {
						shopId = userStore.getShopId("-1");
						String userId = userStore.getUserId("-1");
						String password = userStore.getUserPassword("");
						savedPhone = userStore.getUserPhone("");
						
						DatabaseHelper db = new DatabaseHelper(LoginActivity.this);
						long[] loginResult = db.checkLogin(savedPhone, password);
						db.close();
						
						if (loginResult[0] > 0 && !(shopId.equals("1") && userId.equals("1"))) {
							shouldAutoLogin = true;
						}
					}
				}
				if (shouldAutoLogin) {
					// For this one shop id, the pattern credentials are written again before
					// logging in.
					if("1338293749842".equals(shopId)){
						saveCredentials();
					}
					// The user id is read after any rewrite above. The "-1" default would log in
					// as user -1.
					loginUser(Long.parseLong(userStore.getUserId("-1")));
				} else {
					if(savedPhone != null && !isDefaultAccount(savedPhone)){
						phoneEditText.setText(savedPhone);
					}
				}
			}
		}
		// loginUser may already have finished the activity, in which case the bottom bar and the
		// checkbox are not set up.
		if (!isFinishing()) {
			setupBottomBar();
			CheckBox checkBox = (CheckBox)findViewById(R.id.save_password);
			checkBox.setChecked(userStore.isLogOnConfSave());
			checkBox.setOnCheckedChangeListener(new LoginCheckedChangeListener(this));
		}
	}
	@Override
	protected void onDestroy() {
		if (userStore != null) {
			// Clears the cached preferences only when onCreate got far enough to create userStore.
			userStore.clearCachedPrefs();
		}
		super.onDestroy();
	}
	OnClickListener backListener = new LoginSubmitListener(this);
	/**
	 * 申请注册免费试用 帐号登陆按钮监听
	 */
	OnClickListener unusedListener = new LoginHelpClickListener(this);

	/**
	 * 登录到testshop帐号
	 */
	OnClickListener defaultLoginListener = new LoginTrialClickListener(this);

	/**
	 * 使用帮助按钮监听
	 */
	OnClickListener infoListener = new LoginForgetPasswordListener(this);

	/**
	 * 免费注册按钮监听
	 */
	final class RegisterButtonListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			MobclickAgent.onEvent(LoginActivity.this
					,"ixsalia_android_login_click_register");
			CommonUtil.hideKeyboard(LoginActivity.this);
			if (intent == null) {
				intent = new Intent();
			}
			SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor settings_editors = sp.edit();
			String orderType = "";
			// The order_type written depends on the clicked view's id. Any other id stores an
			// empty string and starts whatever class the intent last held.
			switch (v.getId()) {
				// 注册用户
			case R.id.l_register_user:
				orderType = getString(R.string.order_type_new_user);
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				break;
			// 注册企业
			case R.id.ui_titlebar_help_btn:
				orderType = getString(R.string.order_type_new_shop);
				intent.setClass(LoginActivity.this, RegisterShopActivity.class);
				break;
			}
			settings_editors.putString("order_type", orderType);
			settings_editors.commit();
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int Keycode, KeyEvent Keyevent) {
		// Requiring a repeat count of 0 means holding the back key fires only once. All other
		// keys, and the back press that shows the exit dialog, return false without reaching
		// super.
		if (Keycode == KeyEvent.KEYCODE_BACK
				&& Keyevent.getRepeatCount() == 0) {
			MobclickAgent.onEvent(LoginActivity.this
					,"ixsalia_android_login_click_quit");
			if (fromMain) {
				return super.onKeyDown(Keycode, Keyevent);
			} else {
				dialog = dialogBuilder.create(R.string.lqj_exit_all, R.string.lqj_exit_confirm, true, new LoginPasswordCallback(this));
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	ReceiverNetworkClient networkClient = null;
	
	final class LoginButtonListener implements View.OnClickListener{
		final LoginActivity activity = LoginActivity.this;
		@Override
		public final void onClick(View v) {
			MobclickAgent.onEvent(LoginActivity.this, "login_start");
			MobclickAgent.onEvent(LoginActivity.this
					, "ixsalia_click_login_btn");
			CommonUtil.hideKeyboard(LoginActivity.this);
			// Stored in fields rather than locals because onServiceReturn needs them after the
			// online check.
			phone = phoneEditText.getText().toString().trim();
			password = passwordEditText.getText().toString().trim();
			if(isDefaultAccount(phone)){
				Toast.makeText(getApplication(), R.string.ui_201404_noUser, Toast.LENGTH_SHORT).show();
			}else if (!phone.equals("") && !password.equals("")) {
				DatabaseHelper db = new DatabaseHelper(LoginActivity.this);
				long[] loginResult = db.checkLogin(phone, password);
				db.close();
				// A positive first element means a local match. The password field is replaced by
				// its digest before storing, while the -2 path below keeps the raw text for
				// onServiceReturn.
				if (loginResult[0] > 0) {
					SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
					SharedPreferences.Editor settings_editor = sp.edit();
					settings_editor.remove("shop_id");
					settings_editor.remove("user_id");
					settings_editor.putString("shop_id", loginResult[0] + "");
					settings_editor.putString("user_id", loginResult[1] + "");
					try {
						password = DigestUtil.digest(password);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					settings_editor.putString("user_password", password);
					settings_editor.putString("user_phone", phone);
					settings_editor.commit();
					loginUser(loginResult[1]);
				}
				if (loginResult[0] == -1) { // 密码错误
					dialog = dialogBuilder.create(R.string.l_loginAlertTitle,
							R.string.l_loginAlertPasswordfail ,
							R.string.l_loginAlertButton,
							R.string.lqj_cancel, false,
							new LoginCallback(this));
					dialog.show();
				}

				// The stored credentials and SERVICE_RETURN are cleared before the request, so
				// onServiceReturn cannot read an older result. Posting to a new Handler runs
				// NetworkStarter after this click returns.
				if (loginResult[0] == -2) { // 联网登陆

					progressDialog = dialogBuilder.create(getString(R.string.pb_login), getString(R.string.pb_login_connecting));
					progressDialog.setCancelable(true);
					progressDialog.show();

					SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
					SharedPreferences.Editor settings_editor = sp
							.edit();
					settings_editor.remove("shop_id");
					settings_editor.remove("user_id");
					settings_editor.remove("user_password");
					settings_editor.remove("user_phone");
					settings_editor.remove("SERVICE_RETURN");
					settings_editor.commit();

					new Handler().post(new NetworkStarter(this));
				}

			} else {
				// Reached when either the phone or the password is empty after trimming.
				dialog = dialogBuilder.create(R.string.l_loginAlertTitle,
						R.string.l_loginAlertInfo,
						R.string.l_loginAlertButton, 0, true,
						null);
				dialog.show();
			}
		}
	}
}
