/*
 * Reuses userEdit's onCreate to load the account, then swaps the sections. The account form is
 * hidden, the password section is shown and the title changes. The in-form save button is hidden,
 * so the title bar button runs savePasswordListener instead.
 */
package com.ixsalia.milestone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class user_changePassword extends userEdit {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come first, since userEdit.onCreate sets the content view and wires the listeners
		// that this method then changes.
		super.onCreate(savedInstanceState);
		// 隐藏帐户信息视图
		LinearLayout pwEditTl = (LinearLayout) findViewById(R.id.ue_userAccountLayout);
		pwEditTl.setVisibility(LinearLayout.GONE);
		// 显示更改密码视图
		pwEditTl = (LinearLayout) findViewById(R.id.ue_changePassword);
		pwEditTl.setVisibility(LinearLayout.VISIBLE);
		TextView txtView = (TextView) findViewById(R.id.ui_titlebar_txt);
		txtView.setText(R.string.ue_ChangePassword);
		Button passwordSaveButton = (Button) findViewById(R.id.ue_password_saveBtn);
		passwordSaveButton.setVisibility(View.GONE);
		Button helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		helpButton.setOnClickListener(this.savePasswordListener);
	}
}
