/*
 * Creates a new local user from the entered phone, password, name and chosen role, then makes that
 * user the stored account in the preferences and starts a registration request on a separate
 * thread. onCreate wires up the form, a role popup that defaults to a preset role tag, and a
 * password-visibility toggle. submitRegisterInfo validates the input, writes the user, swaps the
 * preference values and shows a progress dialog that cannot be cancelled. The previous account's
 * id, phone, password and name are kept in public fields alongside accountId and the network
 * client.
 */
package com.ixsalia.milestone;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsalia.auth.permission.RoleManager;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.ui.main201404.widget.SpinnerPopup;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.UiListeners;

import java.util.ArrayList;
import java.util.HashMap;

public class RegisterActivity extends MainRootActivity
{
	/**
	 * 校验输入，保存新用户并开始注册
	 */
	void submitRegisterInfo()
	{
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String userName = userNameEdit.getText().toString();

		// Only the phone and password are required, and whitespace alone counts as empty; the user
		// name may be blank.
		if( account.trim().length() == 0 )
		{
			CommonUtil2.showToast( this, "请输入手机号" );
		}
		else if( password.trim().length() == 0 )
		{
			CommonUtil2.showToast( this, "请输入密码" );
		}
		else
		{
			AppPreferences pm = new AppPreferences( this );
			// A missing shop id falls back to -1; a stored shop id or role tag that is not numeric
			// makes parseLong throw.
			long shopId = Long.parseLong( pm.getShopId( "-1" ) );
			long roleId = Long.parseLong( roleText.getTag().toString() );

			DatabaseHelper dbHelper = new DatabaseHelper( this );
			// accountId holds the local id of the new user, and it is also written below as
			// user_id.
			accountId = dbHelper.createUser( userName, account, password, shopId, roleId, "", "" );
			long newUserId = accountId;
			// The new row is read back only to take its nDateTime as the last login time.
			Cursor cursor = dbHelper.queryUser( newUserId );
			Log.i( "tag", "c1 count" + cursor.getCount() + "userID" + newUserId );
			cursor.moveToFirst();
			long dateTime = cursor.getLong( cursor.getColumnIndex( "nDateTime" ) );
			cursor.close();
			dbHelper.close();
			lastLoginTime = dateTime;

			// The current account is kept, so the reply can restore it.
			this.userId = pm.getUserId( "-1" );
			this.phone = pm.getUserPhone( "-1" );
			this.password = pm.getUserPassword( "-1" );
			this.userName = pm.getUserName();

			// The stored identity is overwritten with the new user's values, and the saved service
			// reply is removed; commit writes synchronously before the helper's cached preferences
			// are cleared.
			SharedPreferences.Editor editor = pm.getSettingsPrefs().edit();
			editor.remove( "SERVICE_RETURN" );
			editor.putString( "user_id", String.valueOf( accountId ) );
			editor.putString( "user_name", userName );
			editor.putString( "user_password", password );
			editor.putString( "user_phone", account );
			editor.commit();
			pm.clearCachedPrefs();

			// Any earlier client and progress dialog are released before new ones are created, so
			// only one request and one dialog are held at a time.
			if( networkClient != null )
			{
				networkClient.stopReceiver();
				networkClient = null;
			}

			if( progressDialog != null )
			{
				progressDialog.dismiss();
				progressDialog = null;
			}

			progressDialog = progressDialogFactory.create( getString( R.string.pb_register ),
					getString( R.string.pb_login_connecting ) );
			// Back and outside touches cannot dismiss the dialog, so it stays until code closes
			// it.
			progressDialog.setCancelable( false );
			progressDialog.setCanceledOnTouchOutside( false );
			progressDialog.show();

			// The request runs on its own thread with a reference to this activity, which keeps
			// network work off the UI thread.
			new RegisterRequestThread( this ).start();
		}
	}

	private View.OnClickListener agreementListener = new UserAgreementListener(this );
	DialogInterface.OnClickListener dialogListener = new DialogCloseListener(this );

	TextView accountEdit, userNameEdit, passwordEdit;
	TextView roleText;

	ConfirmDialogBuilder progressDialogFactory;
	public Dialog progressDialog;

	public long accountId;
	long lastLoginTime = -1;
	public String userId, phone, password, userName;

	public ReceiverNetworkClient networkClient = null;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		com.umeng.analytics.MobclickAgent.onEvent(this,"register");
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );//自定义标题
		setContentView(R.layout.ui201411_employee_create);
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar );//自定义标题栏布局

		final Button backBtn = (Button)findViewById(R.id.ui_titlebar_back_btn);
		backBtn.setOnClickListener( new UiListeners.FinishClickListener( this ) );

		( (TextView)findViewById(R.id.ui_titlebar_txt) ).setText( R.string.r_title );
		findViewById( R.id.ui_titlebar_help_btn ).setVisibility( View.INVISIBLE );

		accountEdit = (TextView)findViewById(R.id.rAccountEdit);
		userNameEdit = (TextView)findViewById(R.id.rUserNameEdit);
		passwordEdit = (TextView)findViewById(R.id.rPasswordEdit);

		findViewById( R.id.register_button ).setOnClickListener( new RegisterSubmitListener( this ) );
		findViewById( R.id.r_user_agreement ).setOnClickListener( agreementListener );

		final View roleLayout = findViewById(R.id.role_l);
		roleText = (TextView) roleLayout.findViewById(R.id.role);
		// This sets the default role shown and its tag, which submitRegisterInfo parses as the
		// role id.
		roleText.setText("销售人员");
		roleText.setTag("150004");
		final RoleManager roleManager = new RoleManager(this);
		// The role list is taken out before the manager is closed, and the popup then uses only
		// that list.
		final ArrayList<HashMap<String, String>> statusList = roleManager.getRoleList();
		roleManager.close();
		final SpinnerPopup popup = new SpinnerPopup(this);
		popup.attach(roleLayout, roleText, "选择角色", statusList, null);

		setTitleBarViews(backBtn, R.drawable.ixsalia_201404_return_arrow, null, 0);

		// The factory must exist before any submit, because submitRegisterInfo builds its progress
		// dialog from it.
		progressDialogFactory = new ConfirmDialogBuilder( this );
		( (CheckBox)findViewById( R.id.showPassword) ).setOnCheckedChangeListener(new UiListeners.PasswordVisibilityListener(passwordEdit));

	}

}
