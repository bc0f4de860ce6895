/*
 * Shows a purchase receipt made of the cost and phone passed as intent extras, the current time as
 * the purchase time, and the package name from AppPreferences. The end date depends on the stored
 * package id.
 */
package com.ixsalia.charge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.UiListeners.FinishClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChargeTradingParticulars extends Charge {
	private TextView titleText;
	private TextView paymentText;
	private TextView timeBuyText;
	private TextView phoneText;
	private View packageLayout;
	private TextView packageText;
	private View timeEndLayout;
	private TextView timeEndText;
	private View backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui201408_charge_trading_particulars);
		titleText = (TextView) findViewById(R.id.title);
		paymentText = (TextView) findViewById(R.id.payment);
		timeBuyText = (TextView) findViewById(R.id.time_buy);
		phoneText = (TextView) findViewById(R.id.phone);
		packageLayout = findViewById(R.id.package_l);
		packageText = (TextView) findViewById(R.id.package_text);
		timeEndLayout = findViewById(R.id.time_end_l);
		timeEndText = (TextView) findViewById(R.id.time_end);
		backButton = findViewById(R.id.back);

		titleText.setText(R.string.ui_201408_charge_tradingparticulars_title_buy);
		// The cost extra gets the prefix "￥", and a missing extra shows as "￥null".
		paymentText.setText("￥" + getIntent().getStringExtra("cost"));
		// The purchase time is the moment the screen is created, not a time taken from the intent.
		timeBuyText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()));
		phoneText.setText(getIntent().getStringExtra("phone"));
		backButton
				.setOnClickListener(new FinishClickListener(this));

		AppPreferences preferences = new AppPreferences(this);
		packageText.setText(preferences.getChargePackageString());
		long currentTime = System.currentTimeMillis();
		String packageId = preferences.getChargePackageId();
		// Id "1" shows the permanent text and id "3" a date one year ahead; any other id leaves
		// the end-time view as laid out.
		if ("1".equals(packageId)) {
			timeEndText.setText(R.string.ui_201408_charge_buy_account_toTime_permanent);
		} else if ("3".equals(packageId)) {
			// The factors are long so that the product, 31,536,000,000 ms for 365 days, does not
			// overflow int, whose maximum is 2,147,483,647.
			timeEndText
					.setText(new SimpleDateFormat("yyyy-MM-dd")
							.format(new Date(currentTime + 60L * 60L * 24L
									* 365L * 1000L)));
		}
	}
}
