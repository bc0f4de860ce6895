/*
 * Shows received amounts on top of StatisticsShouldActivity, but onCreate at once starts
 * ReportSummary with report type 5 and finishes. On RESULT_OK, onActivityResult copies the user,
 * date range and unreceived-only filters. It then queries received data twice, with the summary
 * flag true and false, and shows one result as the summary and binds the other to the list.
 * onDestroy closes the shared helper.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.report.ui.ReportSummary;

public class StatisticsByReceivedActivity extends StatisticsShouldActivity {

	public static Activity receivedActivity;

	View.OnClickListener leftClickListener = new ReceivedReportReturnClickListener(
			this);

	View.OnClickListener rightClickListener = new ReceivedReportFilterClickListener(
			this);

	/***
	 * 条目点击
	 */
	AdapterView.OnItemClickListener itemClickListener = new ReceivedReportItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Starts ReportSummary with report type 5 and finishes, so this activity leaves the back
		// stack.
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent(this, ReportSummary.class); 
		  intent.putExtra("report_type", 5);
		  startActivity(intent); 
		  finish(); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();

			userId = bundle.getLong("nUserID");
			fromDate = bundle.getLong("nFromDate");
			toDate = bundle.getLong("nToDate");
			userName = bundle.getString("sUserName");
			unReceivedOnly = bundle.getBoolean("bUnReceived");

			// The helper is created only when none exists, so later results reuse it.
			if (helper == null)
				helper = new DatabaseHelper(this);

			summaryCursor = helper.queryReceived(fromDate, toDate, userId,
					true, unReceivedOnly);
			detailCursor = helper.queryReceived(fromDate, toDate, userId,
					false, unReceivedOnly);

			showSummary(detailCursor);
			bindListAdapter(summaryCursor, R.layout.received_list_item);
		}

	}

	/**
	 * The helper is closed and set to null before super.onDestroy runs.
	 */
	@Override
	public void onDestroy() {
		if (helper != null) {
			helper.close();
			helper = null;
		}

		super.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		super.onPause(); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume()
	{
		super.onResume(); 
		MobclickAgent.onResume(this);
	}
}
