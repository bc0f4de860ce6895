/*
 * Shows the user's phone and balance, and wires buttons to invite, buy, sync and switch user.
 * refreshAmount runs on create and again from onInitData. It hands off to MainActivity as soon as
 * the shown amount is zero or more, so the screen stays open only while the amount is negative.
 */
package com.ixsalia.ui.main201404.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsalia.charge.ChargeCoupon;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.UiListeners.StartActivityListener;

/**
 * 未充值
 *
 */
public class UserArrears extends MainRootActivity{
	TextView amountView;
	TextView phoneView;
	View inviteView;
	View buyView;
	View syncView;
	View changeUserView;
	AppPreferences settings;
	ReceiverNetworkClient syncTask;
	Dialog progressDialog;
	
	private void refreshAmount()
	{
		DatabaseHelper mDbl = new DatabaseHelper(UserArrears.this);
		// A missing user id falls back to "-1"; a stored id that is not a number makes parseLong
		// throw.
		long userId = Long.parseLong(settings.getUserId("-1"));
		// The balance is multiplied by 5 and shown as a double: a balance of 2 displays "10.0" and
		// leaves the screen, while -1 displays "-5.0" and stays.
		double amount = mDbl.getUserBalance(userId) * 5.0;
		amountView.setText(new StringBuilder().append(amount)
				.toString());
		if (amount >=0) {// 剩余可打印次数不小于0，允许消费
			startActivity(new Intent(UserArrears.this,
					MainActivity.class));
			finish();
		}
	}
	
	@Override
	public final void onInitData()
	{
		super.onInitData();
		// The progress dialog that SyncClickListener shows is closed before the balance is checked
		// again.
		progressDialog.cancel();
		refreshAmount();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ui201408_charge_arrears);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		findViewById(R.id.ui_titlebar_back_btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.ui_titlebar_help_btn).setVisibility(View.INVISIBLE);
		
		phoneView = (TextView)findViewById(R.id.phone);
		amountView = (TextView) findViewById(R.id.amount);
		inviteView = findViewById(R.id.yaoqing);
		buyView = findViewById(R.id.buy);
		syncView = findViewById(R.id.tongbu);
		changeUserView = findViewById(R.id.changeUser);
		settings = new AppPreferences(this);
		// Cancelable, so Back can close it while a sync runs.
		progressDialog = new ConfirmDialogBuilder(this).create(
				getString(R.string.pb_title), getString(R.string.pb_incomeSumActivity_getdata));
		progressDialog.setCancelable(true);
		
		phoneView.setText(settings.getUserPhone(""));
		inviteView.setOnClickListener(new StartActivityListener(this, ChargeCoupon.class));
		buyView.setOnClickListener(new BuyAccountClickListener(UserArrears.this));
		syncView.setOnClickListener(new SyncClickListener(UserArrears.this));
		changeUserView.setOnClickListener(new LogOutClickListener(UserArrears.this));
		
		refreshAmount();// 剩余可打印次数
	}
	
}
