/*
 * Receivables screen. onCreate inflates the received layout with a custom title bar and looks up
 * the list and summary views. showSummary writes the first row's fAmount, fReceived and unReceived
 * totals into three text views. bindListAdapter shows partner name, amount, received and
 * unreceived columns for each row. onActivityResult copies the filter screen's user, date range
 * and unreceived or unpaid flags into the fields without running a query, and onDestroy closes the
 * database helper if one is set.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil;

public class StatisticsShouldActivity extends Activity {
	public DatabaseHelper helper;
	public ListView listView;
	public Button backButton;
	public Button helpButton;
	public TextView marginTitle;
	public TextView costTitle;
	public TextView incomeTitle;
	public TextView incomeSumText;
	public TextView unReceivedText;
	public TextView receivedText;
	public TextView rateSumText;

	public boolean unReceivedOnly;
	public boolean unPayedOnly;
	public Cursor summaryCursor;

	public Cursor detailCursor;
	public long fromDate = 0L;
	public long toDate = 0L;
	public long userId = 0L;
	public long partnerId = 0L;

	public String partnerName = "";

	public String userName = "";
	public View.OnClickListener clickListener = null;

	public StatisticsShouldActivity() {
		super();
		this.unReceivedOnly = false;
		this.unPayedOnly = false;
	}

	public final void showSummary(Cursor cursor) {
		// An empty cursor leaves the three text views as they were, and rateSumText is never
		// written here. The cursor must carry fAmount, fReceived and unReceived columns.
		if (cursor.moveToFirst()) {
			double amount = cursor.getDouble(cursor.getColumnIndex("fAmount"));
			String amountStr = CommonUtil.formatAmountWithUnit(this, amount);
			double received = cursor.getDouble(cursor.getColumnIndex("fReceived"));
			String receivedStr = CommonUtil.formatAmountWithUnit(this, received);
			double unReceived = cursor.getDouble(cursor.getColumnIndex("unReceived"));
			String unReceivedStr = CommonUtil.formatAmountWithUnit(this, unReceived);

			this.incomeSumText.setText(amountStr);
			this.receivedText.setText(receivedStr);
			this.unReceivedText.setText(unReceivedStr);
		}
	}

	/**
	 * layout is the row layout. Column names and view ids pair up by position, and the cursor must also
	 * carry _id for SimpleCursorAdapter.
	 */
	public final void bindListAdapter(Cursor cursor, int layout) {
		// The four columns fill the name, amount, received and unreceived views in that order.
		String[] columns = { "sBPartnerName", "fAmount", "fReceived", "unReceived" };
		int[] viewIds = { R.id.received_list_item_partnername, R.id.received_list_item_amount, R.id.received_list_item_received,
				R.id.received_list_item_unreceived };
		this.listView.setAdapter(new SimpleCursorAdapter(this, layout, cursor, columns, viewIds));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other result code keeps the previous filter values. Missing long or boolean extras
		// read as 0 or false.
		if (resultCode == RESULT_OK) {
			Bundle bundle = intent.getExtras();
			userId = bundle.getLong("nUserID");
			fromDate = bundle.getLong("nFromDate");
			toDate = bundle.getLong("nToDate");
			userName = bundle.getString("sUserName");
			unReceivedOnly = bundle.getBoolean("bUnReceived");
			unPayedOnly = bundle.getBoolean("bUnPayed");
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// This must come before setContentView, because Android rejects window features requested
		// after content is set; setFeatureInt then installs ui_titlebar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.received);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);

		listView = (ListView) findViewById(R.id.statistics_view_listview);
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
		marginTitle = (TextView) findViewById(R.id.statistics_view_data_show_margin_title);
		costTitle = (TextView) findViewById(R.id.statistics_view_data_show_cost_title);
		incomeTitle = (TextView) findViewById(R.id.statistics_view_data_show_income_title);
		// The received and unreceived totals reuse the layout's cost and profit sum slots.
		receivedText = (TextView) findViewById(R.id.statistics_view_data_content_cost_sum_text);
		incomeSumText = (TextView) findViewById(R.id.statistics_view_data_content_income_sum_text);
		unReceivedText = (TextView) findViewById(R.id.statistics_view_data_content_profit_sum_text);
		rateSumText = (TextView) findViewById(R.id.statistics_view_data_content_rate_sum_text);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check skips closing when no helper was assigned, and clearing the field drops
		// the reference.
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
}
