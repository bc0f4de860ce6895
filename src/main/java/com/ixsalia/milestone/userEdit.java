/*
 * Activity for editing the signed-in account. onCreate reads shop_id and user_id from the private
 * "settings" preferences and loads that user's row through DatabaseHelper. It then fills the form
 * from that row and from names looked up in T_STRING and T_ROLE. Most account state lives in
 * static fields, so the values of the last opened screen stay readable from other classes in the
 * package. When userRole is 150001, the shop name and industry rows are shown and filled from
 * T_SHOP. The password section is hidden here, and user_changePassword reuses this setup with the
 * sections swapped.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

import java.util.ArrayList;

/**
 * 编辑员工账号.
 *
 */
public class userEdit extends MainRootActivity {
	/**
	 * Created in onCreate and closed there once the form is filled. The two loaders are called
	 * only while it is open.
	 */
	private DatabaseHelper dbHelper;
	
	/**
	 * Read in onCreate with order_type_user_edit as the default. Because it is static, the last
	 * value read survives across instances.
	 */
	private static String orderType = "";
	
	/**
	 * onCreate overwrites shopId and userId from preferences, and later replaces shopId with the
	 * user's nShopID. userRole keeps the value from the last loaded user row.
	 */
	public static long shopId = -1, userId = -1, userRole = 0;
	private static long userStatus = 0;
	static String shopName = "", newPassword;
	private static String roleName;
	
	public static String oldPassword, userName, userNote, userEmail, userPhone;
	private static String statusName = "";
	static long lastRowId = 0;
	public static long deletionFlag = 0;
	private static long tempId = 0;
	public static boolean dirty = false;
	public ReceiverNetworkClient syncClient = null;
	public ProgressDialog progressDialog = null;
	
	
	/**
	 * 为ue_sDeletionFlag加载“营业状态”.
	 * 用户是否可以登录由ue_sDeletionFlag标识,也就是T_USER中的nDeletionFlag字段.
	 * “营业状态”的有效值要从T_STRING的相关字段中查询.
	 * 
	 * 相关的nFieldType是17(0x00000011).
	 */
	private void loadDeletionFlags(final long orgnDeletionFlag) {
		Spinner spinner = (Spinner) findViewById(R.id.ue_sDeletionFlag);
		ArrayList<String> all = new ArrayList<String>();
		// Only rows whose sText matches dbHelper.language are listed, highest _id first. The
		// language value is inserted into the SQL text as the LIKE pattern.
		String sql = "select _id, sFieldName from T_STRING" +
				" where nFieldType=17" + 
				" and sText" + 
				" like '" + dbHelper.language + "'" +
				" order by _id desc";
		Cursor cursor = dbHelper.database.rawQuery(sql, null);
		cursor.moveToFirst();
		
		// position stays 0 when no row's _id equals orgnDeletionFlag, so the first entry is
		// selected. For example, ids 3, 2, 1 with a flag of 2 give position 1.
		int position = 0;
		// The loop counts rows with getCount after moveToFirst, so each row is read once. On an
		// empty result it never runs and the spinner gets an empty adapter.
		for (int i = 0; i < cursor.getCount(); i++) {
			all.add(cursor.getString(cursor.getColumnIndex("sFieldName")));
			if (orgnDeletionFlag == cursor.getLong(cursor.getColumnIndex("_id"))) {
				position = i;
			}
			cursor.moveToNext();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item,
				all);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(position);
		cursor.close();
	}
	
	protected Button saveButton;
	// 更改密码监听器
	View.OnClickListener savePasswordListener = new PasswordChangeClickListener(this);
	
	// 保存帐户信息监听器
	View.OnClickListener saveListener = new AccountSaveClickListener(this);	
	
	View.OnClickListener backListener = new UserEditCancelClickListener(this);
    
    View.OnClickListener helpListener = new UserEditHelpClickListener(this);
    
 // 商家类型的spinner
 	static Spinner industrySpinner;
 	/**
 	 * 加载商家类型
 	 * @param shopId
 	 */
 	private void loadShopIndustry(long shopId) {
 		// For any other role the method returns before industrySpinner is assigned, so the field
 		// keeps whatever it held before.
 		if (userRole != 150001) {
 			return;
 			}
 		industrySpinner = (Spinner) findViewById(R.id.ue_shopIndustry);
 		// Stays -1 when the shop row is missing. In that case the first entry is selected unless
 		// some T_STRING row has _id -1.
 		long nShopIndustry = -1;
 		String sql = "select nShopIndustry from T_SHOP" + 
 				" where _id='" + shopId + "' ";
 		Cursor cursor = dbHelper.database.rawQuery(sql, null);
 		if (cursor.moveToFirst()) {
 			nShopIndustry = cursor.getLong(cursor.getColumnIndex("nShopIndustry"));
 			}
 		cursor.close();
 		ArrayList<String> all = new ArrayList<String>();
 		// Industry names are sorted by ascending _id, unlike the descending order used for
 		// deletion flags, and the selection index is computed against this order.
 		sql = "select _id, sFieldName from T_STRING" +
 	    			 " where nFieldType=16" + 
 	    			 " and sText" + 
 	    			 " like '" + dbHelper.language + "'" +
 	    			 " order by _id asc";
 		cursor = dbHelper.database.rawQuery(sql, null);
 		cursor.moveToFirst();
 		int position = 0;
 		for (int i = 0; i < cursor.getCount(); i++) {
 			all.add(cursor.getString(cursor.getColumnIndex("sFieldName")));
 			if (nShopIndustry == cursor.getLong(cursor.getColumnIndex("_id"))) {
 				position = i;
 			}
 			cursor.moveToNext();
 		}
 		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, all);
 		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 		industrySpinner.setAdapter(adapter);
 		industrySpinner.setSelection(position);
 		cursor.close();
 	}
	
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.user_edit);
	    Window window = getWindow();
	    window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
	    
		String orderDefault = this.getString(R.string.order_type_user_edit);
		SharedPreferences settings = this.getSharedPreferences("settings", MODE_PRIVATE);
		orderType = settings.getString("order_type", orderDefault);     
		
		try {
			// A missing key yields -1. If a stored value is not a number, parsing stops there and
			// the remaining ids keep their earlier static values.
			shopId = Long.parseLong(settings.getString("shop_id", "-1"));
			userId = Long.parseLong(settings.getString("user_id", "-1"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		dbHelper = new DatabaseHelper(this);
		
		Cursor cursor = dbHelper.queryUser(userId);
		// With no row for userId the activity is finished, but the rest of onCreate still runs, so
		// the title bar is still wired.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			userRole = cursor.getLong(cursor.getColumnIndex("nUserRole"));	
			userName = cursor.getString(cursor.getColumnIndex("sUserName"));
			userNote = cursor.getString(cursor.getColumnIndex("sText"));
			userEmail = cursor.getString(cursor.getColumnIndex("sMail"));
			userPhone = cursor.getString(cursor.getColumnIndex("sUserPhone"));
			userStatus = cursor.getLong(cursor.getColumnIndex("nUserStatus"));
			deletionFlag = cursor.getLong(cursor.getColumnIndex("nDeletionFlag"));
			// The shop section is filled before shopId is replaced by nShopID below, so T_SHOP is
			// queried with the id taken from preferences.
			if(userRole==150001)
			{
				LinearLayout shopNameLayout = (LinearLayout) findViewById(R.id.ue_shopNameLayout);
				shopNameLayout.setVisibility(View.VISIBLE);
				LinearLayout shopIndustry = (LinearLayout) findViewById(R.id.ue_shopIndustryLayout);
				shopIndustry.setVisibility(View.VISIBLE);
				// 获取店铺名称
				String sShopName = "";
				String sql = "SELECT [T_SHOP].[sShopName] as sShopName FROM [T_SHOP]  where  [T_SHOP].[_id]=" + shopId + ";";
				Cursor c = dbHelper.database.rawQuery(sql, null);
				if (c.getCount() > 0) {
					c.moveToFirst();
					sShopName = c.getString(c.getColumnIndex("sShopName"));
				}
				c.close();
				shopName = sShopName;
				loadShopIndustry(shopId);
			}
			shopId = cursor.getLong(cursor.getColumnIndex("nShopID"));	
			
			// 获取当前状态的名称
			String sUserStatusName = "";
			// userStatus is used as a T_STRING id and userRole as a T_ROLE id. A missing row
			// leaves the displayed name empty.
			String sql = "SELECT [T_STRING].[sFieldName] as sUserStatus FROM [T_STRING]  where  [T_STRING].[_id]=" + userStatus + ";";
			Cursor c = dbHelper.database.rawQuery(sql, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				sUserStatusName = c.getString(c.getColumnIndex("sUserStatus"));
			}
			c.close();
			statusName = sUserStatusName;
			String sRoleName = "";
			sql = "SELECT [T_ROLE].[sRoleName] as sRoleName FROM [T_ROLE]  where  [T_ROLE].[_id]=" + userRole + ";";
			c = dbHelper.database.rawQuery(sql, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				sRoleName = c.getString(c.getColumnIndex("sRoleName"));
			}
			c.close();
			roleName = sRoleName;
			// 账号信息
			TextView txtView = (TextView) findViewById(R.id.ue_sUserPhone);
			// The phone is read from the cursor again rather than from userPhone, which holds the
			// same column.
			txtView.setText(cursor.getString(cursor.getColumnIndex("sUserPhone")));
			txtView = (TextView) findViewById(R.id.ue_sUserStatus);
			txtView.setText(statusName);
			txtView = (TextView) findViewById(R.id.ue_sUserRole);
			txtView.setText(roleName);
			EditText edtTxt = (EditText) findViewById(R.id.ue_sUserName);
			edtTxt.setText(userName);
			edtTxt = (EditText) findViewById(R.id.ue_sText);
			edtTxt.setText(userNote);
			edtTxt = (EditText) findViewById(R.id.ue_EmailEdit);
			edtTxt.setText(userEmail);
			edtTxt = (EditText) findViewById(R.id.ue_shopName);
			edtTxt.setText(shopName);
			// 可否登录(nDeletionFlag,停用)
			loadDeletionFlags(deletionFlag);
			cursor.close();
			dbHelper.close();
		} else {
			finish();
		}
		// These closes also cover the branch that finds no user row.
		cursor.close();
		
		dbHelper.close();
		
		Button backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		backButton.setOnClickListener(backListener);
		TextView txtView = (TextView) findViewById(R.id.ui_titlebar_txt);
		txtView.setText(R.string.ue_ChangeAccount);
		// 隐藏更改密码视图
		LinearLayout pwEditTl = (LinearLayout) findViewById(R.id.ue_changePassword);
		// The password section starts hidden here, and user_changePassword makes it visible after
		// this method returns.
		pwEditTl.setVisibility(LinearLayout.GONE);
		Button helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		// The title bar's help button becomes the save button for account data, while the password
		// button inside the form gets the password listener.
		helpButton.setText(R.string.ue_saveBtn);
        helpButton.setOnClickListener(saveListener);
        saveButton = (Button) findViewById(R.id.ue_password_saveBtn);
        saveButton.setOnClickListener(savePasswordListener);
        
        setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, 
        		helpButton, R.drawable.ixsalia_201404_check2);
	}

	@Override
	protected void onDestroy() {
		// Checking against this activity's view means a newer instance that has already reassigned
		// the static spinner is left alone.
		if (industrySpinner != null && industrySpinner == findViewById(R.id.ue_shopIndustry)) {
			industrySpinner = null;
		}
		super.onDestroy();
	}
}
