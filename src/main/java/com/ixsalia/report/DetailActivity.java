/*
 * Provides the shared screen for the report detail pages. onCreate sets a custom title bar,
 * inflates the detail layout and looks up the widgets into public fields, which subclasses and
 * their listeners then read and write. A subclass calls super.onCreate first, fills the filter
 * fields (ids, names, date range), and then calls updateDisplay to copy them into the header
 * texts. A DatabaseHelper that a subclass stores in dataManager is closed in onDestroy.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailActivity extends Activity {

	/* UI组件 */
	public Button backButton;
	public Button helpButton;
	public ImageView expandedImage;
	public LinearLayout filterLayout;
	public LinearLayout partnerFilterLayout;
	public LinearLayout productFilterLayout;
	public TextView partnerTitleText;
	public TextView productTitleText;
	public TextView userTitleText;
	public TextView partnerNameText;
	public TextView productText;
	public TextView userText;
	public TextView startTimeText;
	public TextView timeConnectorText;
	public TextView endTimeText;
	public ListView listView;

	/* 数据库及查询组件 */
	public DatabaseHelper dataManager;
	public Cursor cursor;
	public Intent intent;
	public Bundle extras;

	/* 相关参数 */
	public long fromDate = 0;
	public long toDate = 0;
	public long productId = 0;
	public long partnerId = 0;
	public long userId = 0;
	public String productName = "";
	public String partnerName = "";
	public String userName = "";
	/**
	 * Set to true only after onCreate has looked up every widget field.
	 */
	public boolean initialized = false;

	/**
	 * 更新显示内容
	 */
	public final void updateDisplay() {
		// An empty name blanks the text; any other value, null included, is handed to setText
		// unchanged.
		if (!"".equals(userName)) {
			userText.setText(userName);
		} else {
			userText.setText("");
		}

		if (!"".equals(productName)) {
			productText.setText(productName);
		} else {
			productText.setText("");
		}

		if (!"".equals(partnerName)) {
			partnerNameText.setText(partnerName);
		} else {
			partnerNameText.setText("");
		}

		// The range is shown only when both bounds are non-zero, each formatted as year/month/day
		// in the default time zone; if either is 0, the start label gets the fixed epoch text and
		// the end label gets today's date.
		if (fromDate != 0 && toDate != 0) {
			/* 查询时间不为空 */
			final Date date = new Date(fromDate);
			final Date endDate = new Date(toDate);
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			startTimeText.setText(sdf.format(date));
			endTimeText.setText(sdf.format(endDate));
		} else {
			startTimeText.setText("1970/1/1");
			final Date date = new Date();
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			endTimeText.setText(sdf.format(date));
		}

	}

	/**
	 * Built during construction, before onCreate runs, with this activity passed in; it is
	 * attached to expandedImage at the end of onCreate.
	 */
	public View.OnClickListener expandClickListener = new DetailToggleListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView, because Android refuses window
		// features once content is added; setFeatureInt then installs the title layout after the
		// content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.statisticsdetail);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);

		/* 获取组件句柄 */

		expandedImage = (ImageView) findViewById(R.id.i_expandedTxt);
		partnerFilterLayout = (LinearLayout) findViewById(R.id.statistics_bpartnerfilterLayout);
		productFilterLayout = (LinearLayout) findViewById(R.id.statistics_productFilterLayout);
		filterLayout = (LinearLayout) findViewById(R.id.statistics_filterLayout);

		listView = (ListView) findViewById(R.id.income_detail_view_listview);
		startTimeText = (TextView) findViewById(R.id.income_detail_view_time_text);
		endTimeText = (TextView) findViewById(R.id.income_detail_view_end_time_text);
		timeConnectorText = (TextView) findViewById(R.id.income_detail_view_time_connector);
		partnerNameText = (TextView) findViewById(R.id.income_detail_view_parter_name_text);
		userText = (TextView) findViewById(R.id.income_detail_view_user_text);
		productText = (TextView) findViewById(R.id.income_detail_view_product_text);
		partnerTitleText = (TextView) findViewById(R.id.detail_parter_name_TitleTxw);
		productTitleText = (TextView) findViewById(R.id.detail_product_name_TitleTxw);
		userTitleText = (TextView) findViewById(R.id.detail_user_name_TitleTxw);
		backButton = (Button) findViewById(R.id.ui_titlebar_back_btn);
		helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);

		/* 提示UI已经完成初始化 */
		initialized = true;

		expandedImage.setOnClickListener(expandClickListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// dataManager stays null unless a subclass created one, so the check skips close when no
		// helper was opened.
		if (dataManager != null) {
			dataManager.close();
		}
	}
}
