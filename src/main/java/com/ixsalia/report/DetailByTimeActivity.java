/*
 * Shows product detail for one day or one month of the sales report. onCreate reads the product,
 * partner and user filters from the Intent extras, then loadTimeDetail picks the time range from
 * the showByDay flag, queries through DatabaseHelper and binds the rows to the list. Day and month
 * views use the same layout but differ in the first column shown.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.R;
import com.ixsalia.milestone.DatabaseHelper;

/**
 * <li>营业报表</li>
 * <li>某个指定时间某种条件的流水</li>
 * */
public class DetailByTimeActivity extends DetailActivity{
	
	/** 指向当前的Activity */
	public  static  Activity  currentActivity;
	
	/** 列表点击Listener */
	AdapterView.OnItemClickListener itemClickListener;
	/** 返回点击Listener */
	View.OnClickListener actionClickListener;
	
	

	/**
	 * Listeners are created with this activity and attached in onCreate.
	 */
	public DetailByTimeActivity() {
		itemClickListener = new DetailByTimeItemClickListener(this);
		actionClickListener = new DetailByTimeReturnListener(this);
	}


	/** 装载统计数据详细 */
	public void loadTimeDetail() {
		dataManager = new DatabaseHelper(this);
		// getBoolean returns false when the extra is absent, so the month branch is the default.
		if (extras.getBoolean("showByDay") == true) {
			//最细粒度显示， 某天的配置详情
			long day = extras.getLong("current_day_mills");
			
			// 当天最后一毫秒
			toDate = 86400000L + day - 1L;
			fromDate = day;
			
			// The final true asks for the per-day detail, whose rows expose an "id" column for the
			// first field.
			cursor = dataManager.queryProductDetail(fromDate, toDate, productId,
					partnerId, userId, true);
			// Called after fromDate and toDate are set so that the display reflects this range.
			updateDisplay();
			listView.setAdapter(new SimpleCursorAdapter(this,
					R.layout.listview_item, cursor, new String[] { "id",
							"nProductQty", "fAmount", "fStockAmount",
							"fMargin", "fRate" }, new int[] { R.id.income_listview_item_id,
							R.id.statistics_view_data_content_quantity, R.id.income_listview_item_income,
							R.id.income_listview_item_cost, R.id.income_listview_item_margin,
							R.id.income_listview_item_rate
					}));

		} else {
			//某月的配置详情
			long month = extras.getLong("current_month_mills");

			// The upper bound comes from ReportDateUtil.endOfMonth, and month is used as the lower
			// bound as given.
			toDate = ReportDateUtil.endOfMonth(month);
			fromDate = month;

			// false selects the monthly query, whose first displayed column is sProductName.
			cursor = dataManager.queryProductDetail(fromDate, toDate, productId, partnerId, userId, false);
			updateDisplay();

			listView.setAdapter(new SimpleCursorAdapter(this,
					R.layout.listview_item, cursor, new String[] { "sProductName",
					"nProductQty", "fAmount", "fStockAmount",
					"fMargin", "fRate" }, new int[] { R.id.income_listview_item_id,
					R.id.statistics_view_data_content_quantity, R.id.income_listview_item_income,
					R.id.income_listview_item_cost, R.id.income_listview_item_margin,
					R.id.income_listview_item_rate
			}));
		}

		
		dataManager.close();
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		backButton.setOnClickListener(actionClickListener);
		listView.setOnItemClickListener(itemClickListener);
		
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.sales_report_details);
		helpButton.setVisibility(View.GONE);
		
		intent = getIntent();
		extras = intent.getExtras();

		startTimeText.setText(extras.getString("currentTime"));

		// Fixed order: index 0 is product, 1 is partner, 2 is user. The array needs at least three
		// entries.
		long[] conditions = extras.getLongArray("conditions");
		productId = conditions[0];
		partnerId = conditions[1];
		userId = conditions[2];

		productName = extras.getString("sProductName");
		partnerName = extras.getString("sBpartnerName");
		userName = extras.getString("sUserName");

		loadTimeDetail();

		currentActivity = this;
		
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	
	
	/**统计功能*/
	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the analytics agent after the framework's own onPause.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
}
