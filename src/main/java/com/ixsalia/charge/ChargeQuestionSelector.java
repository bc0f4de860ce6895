/*
 * Shows two package options and a back button, all handled by listener objects created in field
 * initializers. One option builds a network client in the background through NetworkInitRunnable,
 * which stores it in the network field, and the other dials a service number. On pause the screen
 * stops that client, dismisses any progress dialog, and toasts the user's balance from the local
 * database, in CNY when the language is "zh" and in USD otherwise.
 */
package com.ixsalia.charge;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;

/**
 * 问题反馈套餐选择主界面
 *
 */
public class ChargeQuestionSelector extends MainRootActivity
{
	/** 网络链接 */
	com.ixsalia.network.ReceiverNetworkClient network = null;

	/** 提示框 */
	ProgressDialog progressDialog = null;
	/** 套餐点击事件处理 */
	View.OnClickListener packageClickListener = new QuestionSelectorClickListener(this);
	/** 后退链接 */
	View.OnClickListener backClickListener = new QuestionSelectorBackListener(this);

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.charge_question_selector);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		{
			TextView title = (TextView) findViewById(R.id.ui_titlebar_txt);
			title.setText(R.string.charge_questions);
			// Both package rows share one listener, which tells them apart by view id.
			LinearLayout ll = (LinearLayout) findViewById(R.id.llChargePackageNoLimit);
			ll.setOnClickListener(packageClickListener);
			ll = (LinearLayout) findViewById(R.id.llChargePackageHalfYear);
			ll.setOnClickListener(packageClickListener);

			final Button backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
			backButton.setOnClickListener(backClickListener);

			Button helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
			helpButton.setVisibility(View.GONE);
			backButton.setFocusableInTouchMode(true);
			setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, null, 0);

		}
	}

	@Override
	public void onPause()
	{
		// Stopping and clearing the client that NetworkInitRunnable set ends its work when the
		// screen leaves the foreground.
		if (network != null)
		{
			network.stopReceiver();
			network = null;
		}

		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}

		long user_id = 0;
		String loginUserID = getSharedPreferences("settings", MODE_PRIVATE).getString("user_id", "");
		try
		{
			// A missing or non-numeric user_id throws here, and the catch calls super.onPause and
			// returns, which skips the balance toast and the analytics call.
			user_id = Long.parseLong(loginUserID);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			super.onPause();
			return;

		}
		String language = getSharedPreferences("settings", MODE_PRIVATE).getString("language", "");
		// An unset language is treated as "en", and only "zh" switches the figure to CNY.
		if (language.equals(""))
			language = "en";

		DatabaseHelper helper = new DatabaseHelper(this);
		double balance = helper.getUserBalance(user_id);
		String currency = "USD";
		if (language.equals("zh"))
		{
			balance = helper.convertToCny(balance);
			currency = "CNY";
		}
		helper.close();

		String amount = getString(R.string.ch_updateSuccess3);

		// The text is the ch_updateSuccess3 string followed by the balance and the currency, so a
		// balance of 12.5 in USD ends with "12.5 USD".
		Toast.makeText(ChargeQuestionSelector.this, amount + balance + " " + currency, Toast.LENGTH_LONG).show();

		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(ChargeQuestionSelector.this);
	}
}
