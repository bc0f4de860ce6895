/*
 * Shows purchase detail for either one day or one calendar month, chosen by the sumbydayBoolean
 * extra. onCreate builds on the base widgets, wires the listeners, and reads the product, partner
 * and user ids from the conditions array along with the names. It then calls loadPurchaseRecords.
 * That method derives the date range, queries through DatabaseHelper.queryDetail, refreshes the
 * header and binds a day or month list layout.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.umeng.analytics.MobclickAgent;

public class DetailByPurchaseActivity extends DetailActivity {

	public static Activity currentActivity = null;

	// 事件处理函数
	AdapterView.OnItemClickListener itemClickListener = new DetailByPurchaseItemClickListener(
			this);
	View.OnClickListener backClickListener = new DetailByPurchaseReturnListener(
			this);

	/**
	 * 载入进货记录条目
	 */
	public final void loadPurchaseRecords() {
		dataManager = new DatabaseHelper(this);

		// 按日显示进货明细
		if ((extras.getBoolean("sumbydayBoolean"))) {

			fromDate = extras.getLong("current_day_mills");
			// A day spans 24 × 3600 × 1000 = 86,400,000 ms from the start mark; the product fits
			// in int before it is widened to long.
			toDate = fromDate + 24 * 3600 * 1000;

			// 调用数据库访问对象
			cursor = dataManager.queryDetail(fromDate, toDate, productId,
					partnerId, userId);

			// 初始化界面
			updateDisplay();

			// 按日显示明细
			listView.setAdapter(new SimpleCursorAdapter(this,
					R.layout.purchase_detail_listview_by_day, cursor,
					new String[] { "id", "fAmount" }, new int[] {

					R.id.purchase_listview_item_datetime,
							R.id.purchase_listview_item_amount }));
		} else
		// 按月显示进货明细
		{
			fromDate = extras.getLong("current_month_mills");
			// The month view takes its end bound from ReportDateUtil.endOfMonth and also binds a
			// date column.
			toDate = ReportDateUtil.endOfMonth(fromDate);

			cursor = dataManager.queryDetail(fromDate, toDate, productId,
					partnerId, userId);

			// updateDisplay runs after fromDate and toDate are set, so the header shows the
			// computed range.
			updateDisplay();

			listView.setAdapter(new SimpleCursorAdapter(this,
					R.layout.purchase_detail_listview_by_month, cursor,
					new String[] { "date", "id", "fAmount" }, new int[] {
							R.id.purchase_listview_item_datetime,
							R.id.purchase_listview_item_productname,
							R.id.purchase_listview_item_amount }));
		}
	}

	/**
	 * 界面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 显示初始化
		super.onCreate(savedInstanceState);

		backButton.setOnClickListener(backClickListener);
		listView.setOnItemClickListener(itemClickListener);

		TextView titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		titleText.setText(R.string.purchase_report_details);

		partnerTitleText.setText(R.string.bp_SupplierSearchLabel);
		helpButton.setVisibility(View.GONE);

		intent = this.getIntent();
		extras = intent.getExtras();

		// The array must hold at least three entries, in the order product, partner, user;
		// getLongArray returns null for a missing key.
		long[] conditions = extras.getLongArray("conditions");
		productId = conditions[0];
		partnerId = conditions[1];
		userId = conditions[2];

		productName = extras.getString("sProductName");
		partnerName = extras.getString("sBpartnerName");
		userName = extras.getString("sUserName");

		// 载入进货记录
		loadPurchaseRecords();

		currentActivity = this;

		helpButton.setFocusable(true);
		helpButton.setFocusableInTouchMode(true);
		helpButton.requestFocus();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
