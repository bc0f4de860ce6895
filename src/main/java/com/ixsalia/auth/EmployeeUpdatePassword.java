/*
 * Changes one employee's password. updatePassword checks the two entries, digests the new value
 * with DigestUtil and writes it to the user row at once. It then shows a dialog and runs
 * EmployeeUpdatePasswordTask on a new thread. onInitData stops the network receiver, dismisses
 * that dialog and reads SERVICE_RETURN from the settings preferences. On "1" it reports success
 * and closes; otherwise it writes back the password the screen was opened with. onCreate must have
 * set userId and userPassword from the intent before either method runs.
 */
package com.ixsalia.auth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.crypto.DigestUtil;
import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.ui.main201404.b.UserTable;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.UiListeners;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class EmployeeUpdatePassword extends MainRootActivity {

	TextView password1View, password2View;
	Dialog progressDialog;
	String userId;
	ReceiverNetworkClient request;
	private String userPassword;

	static void updatePassword(EmployeeUpdatePassword activity) {
		String password1 = activity.password1View.getText().toString().trim();
		String password2 = activity.password2View.getText().toString().trim();
		// Both entries are trimmed first, so input made only of spaces counts as empty and " abc"
		// matches "abc". The empty check runs before the match check, so two blank fields give the
		// empty-password toast.
		if ("".equals(password1)) {
			CommonUtil2.showToast(activity, R.string._2160_update_password_no_empty);
		} else if (!password1.equals(password2)) {
			CommonUtil2.showToast(activity, R.string._2160_update_password_passwords_not_match);
		} else {
			UserTable userTable = new UserTable(activity);
			HashMap<String, String> map = new HashMap<String, String>();
			String digest;
			try {
				digest = DigestUtil.digest(password1);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				CommonUtil2.showToast(activity, R.string._2160_update_password_error);
				// Returns before any row is written, so a digest failure leaves the stored
				// password unchanged.
				return;
			}
			map.put("sUserPassword", digest);
			// The new digest is stored locally before the server is contacted; onInitData undoes
			// it if the server does not report success.
			boolean updated = userTable.updateById(activity.userId, map);
			userTable.close();
			if (!updated) {
				CommonUtil2.showToast(activity, R.string._2160_update_password_update_fail);
			} else {
				activity.progressDialog = new ConfirmDialogBuilder(activity).create(
						activity.getString(R.string.pb_title),
						activity.getString(R.string.pb_message_password));
				activity.progressDialog.show();
				new Thread(new EmployeeUpdatePasswordTask(activity)).start();
			}
		}
	}

	@Override
	public final void onInitData() {
        super.onInitData();
		// Both fields are set to null after use, so a later call neither stops the receiver nor
		// dismisses the dialog a second time.
		if (request != null) {
			request.stopReceiver();
			request = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (getSharedPreferences("settings", Context.MODE_PRIVATE).getString(
				"SERVICE_RETURN", "0").equals("1")) {
			CommonUtil2.showToast(this, R.string.ue_success);
			finish();
		} else {
			UserTable userTable = new UserTable(this);
			HashMap<String, String> map = new HashMap<String, String>();
			// Writes back the value received in the intent, which is the password held when the
			// screen opened, not a digest of anything typed here.
			map.put("sUserPassword", userPassword);
			userTable.updateById(userId, map);
			userTable.close();
			CommonUtil2.showToast(this, R.string.ue_fail);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201411_employee_update_password);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);
		TextView ui_titlebar_back_btn = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		ui_titlebar_back_btn.setOnClickListener(new UiListeners.FinishClickListener(this));
		TextView ui_titlebar_help_btn = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		ui_titlebar_help_btn.setText(R.string.po_submitButton);
		ui_titlebar_help_btn.setOnClickListener(new EmployeeUpdatePasswordClickListener(this));
		((TextView) findViewById(R.id.ui_titlebar_txt))
				.setText(R.string._2160_update_password_title);
		setTitleBarViews(ui_titlebar_back_btn,R.drawable.ixsalia_201404_return_arrow,ui_titlebar_help_btn,R.drawable.ixsalia_201404_check2);
		userId = getIntent().getStringExtra("userID");
		userPassword = getIntent().getStringExtra("userPassword");
		password1View = (TextView) findViewById(R.id.password1);
		password2View = (TextView) findViewById(R.id.password2);
	}

}
