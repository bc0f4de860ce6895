/*
 * Registers a new shop owner account locally and keeps a way to undo it. onCreate loads the
 * currently saved account from the "settings" preferences into private fields, wires the title
 * bar, inviter picker and register button, and may start a network thread. A register click
 * validates the inviter, phone and password, creates shop and user rows through DatabaseHelper,
 * and overwrites the saved account with the new ids and a digested password. It then shows a
 * progress dialog and posts a ShowStatusRunnable. When finish runs while getUtil().getShopId("-1")
 * yields "-1", saveCredentials deletes the created rows and writes the loaded account back.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.crypto.DigestUtil;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.CommonUtil2;

import java.security.NoSuchAlgorithmException;

public class RegisterShopActivity extends MainRootActivity {
	/**
	 * Stays -1 until a registration runs; it then holds md.queryRowId for the new user id.
	 */
	long rowId = -1;
	public String password;
	private String userId;
	private String shopId;
	private String userPassword;
	private String userPhone;
	public String phone = "";
	private String shopCode = "";
	private String mail = "";
	public String shopName = "";
	private String regionCode = "";
	private String userRole = "";
	private EditText phoneInput;
	private EditText passwordInput;
	public long cloudId;

	/**
	 * Set true by a register click that passes validation; while it is true, further clicks only
	 * show a wait toast.
	 */
	public boolean registering;

	public Dialog progressDialog = null;

	ConfirmDialogBuilder dialogHelper;
	public ReceiverNetworkClient networkClient = null;
	public long[] shopAndUserIds = null;
	private boolean pending = false;
	/**
	 * Static reference set at the end of onCreate and cleared in finish.
	 */
	public static Activity currentActivity3;
	Button saveButton;
	Handler handler = new PerformClickHandler(this);
	View.OnClickListener backClickListener = new RegisterShopReturnListener(this);
	View.OnClickListener helpClickListener = new RegisterShopHelpListener(
			this);
	private final int mode = 1;
	private TextView inviterPhoneView;

	/**
	 * Called from onCreate and after each accepted register click; a nonzero cloudId means nothing
	 * is started.
	 */
	private void fetchServerData() {
		if (cloudId == 0) {
			new NetworkDateThread(this).start();
		}
	}


	// Removes the shop and user created by this registration, if any,
	// and writes the previously saved account back to the settings.
	public final void saveCredentials(SharedPreferences db) {
		// shopAndUserIds stays null until a submit runs; [0] is the shop row id and [1] the user id.
		if (shopAndUserIds != null) {
			// Deletes the T_SHOP row by its id and the user through deleteUser, so the rows made
			// by createShopAndUser are removed.
			DatabaseHelper md = new DatabaseHelper(RegisterShopActivity.this);
			String strSql = "delete from "
					+ "T_SHOP"
					+ " where _id="
					+ shopAndUserIds[0]
					+ ";";
			md.database.execSQL(strSql);
			md.deleteUser(shopAndUserIds[1]);
			md.close();
		}
		// Writes back the values onCreate read, which may be null when no account was stored
		// before.
		SharedPreferences.Editor editor = db.edit();
		editor.putString("shop_id", shopId);
		editor.putString("user_id", userId);
		editor.putString("user_password", userPassword);
		editor.putString("user_phone", userPhone);
		editor.commit();
	}

	@Override
	public void finish() {
		// After the activity finishes, the static reference is cleared. The saved account is
		// rolled back only when the util reports shop id "-1".
		super.finish();
		currentActivity3 = null;
		if ("-1".equals(getUtil().getShopId("-1"))) {
			SharedPreferences db = this.getSharedPreferences(
					"settings", Context.MODE_PRIVATE);
			saveCredentials(db);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 1 with RESULT_OK is handled. The returned row's _id is used as
		// CONTACT_ID to look up a phone number, and its normalized form fills the inviter field.
		if (resultCode == RESULT_OK && requestCode == 1) {
	        Uri uri= intent.getData();
	        ContentResolver contentResolver = getContentResolver();
	        Cursor cursor = getContentResolver().query(uri, null, null, null, null);;
	        if(cursor.moveToFirst())
	        {
		        String id= cursor.getString(cursor.getColumnIndex(Phone._ID));
		        cursor.close();
		         cursor = contentResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID +"="+ id, null, null);
			     if(cursor.moveToFirst()){
			         String phone= cursor.getString(cursor.getColumnIndex(Phone.DATA1));
			         inviterPhoneView.setText(CommonUtil2.normalizePhone(phone));
			     }
	        }
	        // Closes whichever cursor is current: the first one when it had no row, otherwise the
	        // phone query cursor.
	        cursor.close();
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "register");

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201404_register);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				com.ixsalia.milestone.R.layout.ui_titlebar);

		registering = false;
		// The account saved before this screen opened is kept in these fields so saveCredentials
		// can restore it later.
		SharedPreferences account = this.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		shopId = account.getString("shop_id", null);
		userId = account.getString("user_id", null);
		userPassword = account.getString("user_password", null);
		userPhone = account.getString("user_phone", null);
		TextView rightView;
		Button leftButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		leftButton.setOnClickListener(backClickListener);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.rs_title);
		rightView = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		rightView.setText(R.string.ui_201404_haveAccount);
		saveButton = (Button) findViewById(R.id.Standard_edition_login_button);
		saveButton.setText(R.string.rs_saveButton);
		saveButton.setOnClickListener(new RegisterClickListener());

		phoneInput = (EditText) findViewById(R.id.l_userPhone);
		passwordInput = (EditText) findViewById(R.id.l_password);

		this.setupBottomBar();
		dialogHelper = new ConfirmDialogBuilder(RegisterShopActivity.this);

		this.setTitleBarViews(leftButton, R.drawable.ixsalia_201404_return_arrow,
				rightView, R.drawable.ixsalia_201404_portrait);
		TextView tv = (TextView) findViewById(R.id.message);
		int messageID = getIntent().getIntExtra("messageID", 0);
		boolean isBack = getIntent().getBooleanExtra("isBack", false);
		// With no messageID extra and isBack false, the right title view gets
		// RegisterShopLoginListener. Otherwise it shows the message, if one was given, and gets
		// RegisterShopLoginButtonListener.
		if (messageID == 0 && !isBack) {
			rightView.setOnClickListener(new RegisterShopLoginListener(this));
		} else {
			if (messageID != 0)
				tv.setText(messageID);
			rightView
					.setOnClickListener(new RegisterShopLoginButtonListener(this));
		}
		currentActivity3 = RegisterShopActivity.this;
		
		inviterPhoneView = (TextView) findViewById(R.id.inviter_phone);
		findViewById(R.id.select_inviter).setOnClickListener(new SelectInviterListener(this));
		
		fetchServerData();
	}

	final class RegisterClickListener implements View.OnClickListener {
		final RegisterShopActivity activity = RegisterShopActivity.this;
		@Override
		public final void onClick(View v) {

			MobclickAgent.onEvent(RegisterShopActivity.this, "register_start");

			MobclickAgent.onEvent(RegisterShopActivity.this,
					"ixsalia_android_register_click_register");

			CommonUtil.hideKeyboard(RegisterShopActivity.this);


			// Blocks repeat submissions while an earlier click's registration is still in
			// progress.
			if (registering) {
				CommonUtil2.showToast(RegisterShopActivity.this, "正在注册，请稍等……");
				return;
			}
			
			// The inviter is optional: an empty string passes both checks because [0-9]* matches
			// it. A normalized number starting with 0, or containing any non-digit, is rejected
			// with a toast.
			String chargeInviter = CommonUtil2.normalizePhone(inviterPhoneView.getText().toString().trim());
			if(chargeInviter.startsWith("0")){
				CommonUtil2.showToast(RegisterShopActivity.this, R.string.ui_201408_charge_inviter_phone_0);
				return;
			}
			if(!chargeInviter.matches("[0-9]*")){
				CommonUtil2.showToast(RegisterShopActivity.this, R.string.ui_201408_charge_inviter_phone_fail_format);
				return;
			}
			
			phone = phoneInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			userRole = getString(R.string.rs_userrole_boss);
			// Either field empty shows an alert dialog and creates nothing.
			if (phone.equals("") || password.equals("")) {
				dialogHelper.create(R.string.r_saveAlertTile,
						R.string.r_saveAlertInfo, R.string.r_saveAlertButton, 0,
						true, null).show();
			} else {
				// The flag is set before any database work so a second click during this one is
				// turned away.
				registering = true;
				DatabaseHelper md = new DatabaseHelper(
						RegisterShopActivity.this);
				long regionID = md.getRegionId(regionCode);

				// Looks up the role id as the T_STRING row named by the boss role string;
				// userroleID stays -1 when no row matches.
				String strSql = "select _id from "
						+ "T_STRING"
						+ " where sFieldName='" + userRole
						+ "' and nFieldType=15;";
				Cursor userroleCursor = md.database.rawQuery(strSql, null);
				long userroleID = -1;
				if (userroleCursor.moveToFirst()) {
					int userroleCol = userroleCursor.getColumnIndex("_id");
					userroleID = userroleCursor.getLong(userroleCol);
				}
				userroleCursor.close();
				// Returns the new shop id in [0] and the user id in [1]; phone and password are
				// each passed twice.
				shopAndUserIds = md.createShopAndUser(shopName, phone, password, regionID,
						"", phone, password, userroleID, mail, chargeInviter);
				rowId = md.queryRowId(shopAndUserIds[1]);
				md.close();
				SharedPreferences db = RegisterShopActivity.this
						.getSharedPreferences("settings", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = db.edit();
				// Old keys are removed and the new ids written, so the settings describe the
				// just-created account until saveCredentials puts the old one back.
				editor.remove("shop_id");
				editor.remove("user_id");
				editor.remove("user_password");
				editor.remove("user_phone");
				editor.remove("SERVICE_RETURN");
				editor.putString("shop_id", shopAndUserIds[0] + "");
				editor.putString("user_id", shopAndUserIds[1] + "");
				try {
					// From here on the password field itself holds the digest, and that digest is
					// what the settings store.
					password = DigestUtil.digest(password);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				editor.putString("user_password", password);
				editor.putString("user_phone", phone);
				editor.putString("user_mail", mail);
				editor.commit();
				progressDialog = dialogHelper.create(
						getString(R.string.pb_register),
						getString(R.string.pb_login_connecting));
				progressDialog.show();

				fetchServerData();

				// A new Handler on the click's thread runs ShowStatusRunnable with the validated
				// inviter after this handler returns.
				new Handler().post(new ShowStatusRunnable(this,chargeInviter));

			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so the analytics session follows the activity's
		// visibility.
		MobclickAgent.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

}
